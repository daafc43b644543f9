package com.lanvelor.fnsdk.test.tool.web;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int base_login_loading_circle=0x7f02000b;
        public static final int base_login_loading_text=0x7f02000c;
        public static final int fnsdk_loading_circle=0x7f020017;
        public static final int fnsdk_loading_text=0x7f020018;
        public static final int fnsdk_webview_btn_back=0x7f020019;
        public static final int fnsdk_webview_btn_back_red=0x7f02001a;
        public static final int fnsdk_webview_btn_back_selector=0x7f02001b;
        public static final int fnsdk_webview_btn_back_white=0x7f02001c;
        public static final int fnsdk_webview_btn_close_red=0x7f02001d;
        public static final int fnsdk_webview_btn_close_selector=0x7f02001e;
        public static final int fnsdk_webview_btn_close_white=0x7f02001f;
        public static final int fnsdk_webview_btn_forward=0x7f020020;
        public static final int fnsdk_webview_btn_forward_red=0x7f020021;
        public static final int fnsdk_webview_btn_forward_selector=0x7f020022;
        public static final int fnsdk_webview_btn_forward_white=0x7f020023;
        public static final int fnsdk_webview_btn_refresh=0x7f020024;
        public static final int fnsdk_webview_btn_refresh_red=0x7f020025;
        public static final int fnsdk_webview_btn_refresh_selector=0x7f020026;
        public static final int fnsdk_webview_btn_refresh_white=0x7f020027;
        public static final int fnsdk_webview_progressbar=0x7f020028;
        public static final int pay_real_name_notice=0x7f020083;
        public static final int pay_real_name_reset=0x7f020084;
        public static final int pay_real_name_shengfen=0x7f020085;
        public static final int pay_real_name_tips=0x7f020086;
        public static final int pay_real_name_username=0x7f020087;
    }
    public static final class id {
        public static final int fn_btn_show_popPage=0x7f080075;
        public static final int fn_btn_show_webview=0x7f080077;
        public static final int fn_btn_show_x5popPage=0x7f080076;
        public static final int fn_check_user_yinsi=0x7f080078;
        public static final int fn_edit_clientid=0x7f080072;
        public static final int fn_edit_webtype=0x7f080074;
        public static final int fn_edit_weburl=0x7f080073;
        public static final int fn_webview_btn_back=0x7f08007d;
        public static final int fn_webview_btn_close=0x7f080080;
        public static final int fn_webview_btn_forward=0x7f08007e;
        public static final int fn_webview_btn_refresh=0x7f08007f;
        public static final int fnsdk_progressbar=0x7f08007b;
        public static final int fnsdk_webview=0x7f08007a;
        public static final int fnsdk_webview_frame=0x7f080078;
        public static final int fnsdk_webview_helper=0x7f080079;
        public static final int video_fullView=0x7f08007c;
    }
    public static final class layout {
        public static final int fnsdk_webview_dialog=0x7f050000;
        public static final int fnsdk_webview_helper_include=0x7f050001;
    }
}

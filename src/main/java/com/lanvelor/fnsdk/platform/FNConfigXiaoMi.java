package com.lanvelor.fnsdk.platform;

/**
 * 小米渠道相关配置
 */
public class FNConfigXiaoMi
{
	/**
	 * These three values are copied into FNConfig when FNAdapterXiaoMi is constructed.
	 */
	public static String	fn_gameId			= "YOUR_FN_GAME_ID";		//FNSDK分配的游戏gameId
	public static String	fn_platformId		= "14";		//渠道号
	public static String	fn_platformTag		= "xiaomi";		//渠道的标识
	
	/**
	 * 小米必给参数
	 */
	public static String APPID    = "YOUR_MI_APP_ID";
	public static String APPKEY   = "YOUR_MI_APP_KEY";
	public static int   SCREEN_ORIENTATION   = 1; //屏幕方向 1：横屏  其他：竖屏
	
	
	/**
	 * 支付方式
	 * 2：按计费点模式；
	 * 其他：按金额模式
	 */
	public static int   payWay = 1;

}

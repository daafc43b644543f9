/*
 * Events go to "/log" and are only logged as sent or not sent, while order requests go to "/order"
 * and answer through a listener. Each request map comes from baseParams at call time, so FNConfig
 * changes made after a call don't reach a request that is already queued. post serves both paths
 * and turns any status but 200 into an exception.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's events to the SDK server and asks it for order ids, on a worker thread, in
 * the order they are called. Each request is a form POST that carries the game and platform ids
 * from FNConfig.
 */
public class SsjjFNLogManager {

    /**
     * Created lazily by getInstance. The instance owns the executor, so every caller that goes
     * through getInstance shares one queue.
     */
    private static SsjjFNLogManager sInstance;

    /**
     * One thread means requests run strictly one after another, in call order. A stalled request
     * holds up every queued one until post's timeouts end it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static synchronized SsjjFNLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new SsjjFNLogManager();
        }
        return sInstance;
    }

    public void logAppOpen(Activity activity) {
        // The package name is read at once on the caller's thread, so activity must not be null.
        sendEvent("app_open", "package", activity.getPackageName());
    }

    public void logBeforeLogin() {
        sendEvent("before_login");
    }

    public void logLoginFinish(String uid) {
        sendEvent("login_finish", "uid", uid);
    }

    public void logSelectServer(String level, String uid, String name, String serverId) {
        sendEvent("select_server", "level", level, "uid", uid, "roleName", name, "serverId", serverId);
    }

    public void logCreateRole(String name, String uid, String serverId) {
        sendEvent("create_role", "roleName", name, "uid", uid, "serverId", serverId);
    }

    public void logRoleLevel(String level, String uid, String areaId) {
        sendEvent("role_level", "level", level, "uid", uid, "areaId", areaId);
    }

    /**
     * Answers onCompleted with a Bundle holding "orderId", or onException when the server can't
     * be reached or refuses the request. Both run on the worker thread.
     */
    public void getOrderId(final SsjjFNProduct product, final String ext, final SsjjFNOrderListener listener) {
        // The map is filled on the caller's thread and is only read by the worker after that. A
        // null field such as ext stays in the map, but post leaves it out of the form.
        final Map<String, String> params = baseParams();
        params.put("uid", product.uid);
        params.put("price", product.price);
        params.put("productId", product.productId);
        params.put("serverId", product.serverId);
        params.put("roleId", product.roleId);
        params.put("ext", ext);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String orderId;
                try {
                    // Every failure lands in the catch: a network error, a non-200 status, a body
                    // that isn't JSON, or JSON without "orderId".
                    orderId = new JSONObject(post("/order", params)).getString("orderId");
                } catch (Exception e) {
                    LogUtil.exceptionLog("getOrderId failed", e);
                    listener.onException(new SsjjFNException("getOrderId failed: " + e.getMessage()));
                    // Returning here keeps onCompleted from running after onException, so each
                    // call gets one of the two.
                    return;
                }
                Bundle values = new Bundle();
                values.putString("orderId", orderId);
                listener.onCompleted(values);
            }
        });
    }

    private Map<String, String> baseParams() {
        // Insertion order puts the ids first in the form, then the call's own fields. A later put
        // with the same key overwrites the earlier value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("gameId", FNConfig.fn_gameId);
        params.put("platformId", FNConfig.fn_platformId);
        params.put("platformTag", FNConfig.fn_platformTag);
        return params;
    }

    private void sendEvent(String event, String... keyValues) {
        final Map<String, String> params = baseParams();
        params.put("event", event);
        // keyValues is read as key, value pairs. A trailing key with no value is dropped. Example:
        // ("uid", "7", "x") puts only uid=7.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response body is ignored; all that matters is whether post throws.
                    post("/log", params);
                    LogUtil.i("event sent: " + params);
                } catch (Exception e) {
                    // A failed event is logged and dropped, with no retry.
                    LogUtil.exceptionLog("event not sent: " + params, e);
                }
            }
        });
    }

    /**
     * Returns the response body; a status other than 200 throws with the server's answer.
     */
    private static String post(String path, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out entirely rather than sent as empty.
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // URLEncoder form-encodes each part, so a value "a b&c" is sent as a+b%26c.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // fn_serverUrl is read on each request and path is appended as is, so a URL that ends in
        // "/" gives a double slash.
        HttpURLConnection conn = (HttpURLConnection) new URL(FNConfig.fn_serverUrl + path).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // For an error status the body is in the error stream. That stream can be null when
            // the server sent no body, and the body then reads as empty.
            InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            String text = body.toString("UTF-8");
            // Only 200 counts as success. Any other status, 201 and 204 included, throws with the
            // body text.
            if (code != 200) {
                throw new SsjjFNException("server answered " + code + ": " + text);
            }
            return text;
        } finally {
            // Runs on success and on every exception path.
            conn.disconnect();
        }
    }
}

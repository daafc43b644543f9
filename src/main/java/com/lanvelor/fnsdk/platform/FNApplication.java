/*
 * Application subclass that sets up the process before any activity runs. attachBaseContext
 * installs MultiDex through reflection, and onCreate then initializes MiCommplatform with the app
 * id, key and orientation from FNConfigXiaoMi.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;
import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FNApplication extends Application {

	@Override
	public void onCreate() {

		super.onCreate();

		//初始化小米
		MiCommplatform.setCheckSDKElements(false);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(FNConfigXiaoMi.APPID);
		appInfo.setAppKey(FNConfigXiaoMi.APPKEY);
		// SCREEN_ORIENTATION 1 selects horizontal; any other value selects vertical.
		appInfo.setOrientation(FNConfigXiaoMi.SCREEN_ORIENTATION == 1 ?ScreenOrientation.horizontal : ScreenOrientation.vertical);
		// Both init callbacks are empty, so nothing here waits for initialization to finish.
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
			
			@Override
			public void finishInitProcess(List<String> loginMethod, int gameConfig) {
			}

			@Override
			public void onMiSplashEnd() {
			}
		});
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This runs before onCreate, so MultiDex is installed before the SDK initialization there.
		installMultiDex();
	}

	// 通过反射调用 MultiDex.install，未集成 MultiDex 时仅记录日志
	private void installMultiDex(){
		try {

			String clsName = "android.support.multidex.MultiDex";
			String method = "install";
			invokeStatic(Class.forName(clsName), method, new Class[] { Context.class }, new Object[] { this });

			LogUtil.i("MultiDex install");
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.i("MultiDex install fail");
		}
	}
	
	/**
	 * getMethod finds only public methods, and invoking with a null target works only for a static
	 * method.
	 */
	private static Object invokeStatic(Class<?> cls, String methodName, Class<?>[] classes, Object[] objs) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method method = cls.getMethod(methodName, classes);

		return method.invoke(null, objs);
	}
}

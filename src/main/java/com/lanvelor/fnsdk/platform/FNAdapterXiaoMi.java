/*
 * Connects the generic FNSDK adapter calls to MiCommplatform. init registers the activity, and
 * login turns the SDK's result codes into SsjjFNUserListener callbacks. pay first fetches an order
 * id from SsjjFNLogManager, then starts a MiCommplatform payment in one of two modes, whose result
 * goes through the shared mOnPayProcessListener. The activity, listeners, current order id and
 * role fields live in instance fields shared by these flows. init should run first, because
 * login's toast, role submission and the exit dialog all read mActivity.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterXiaoMi extends SsjjFNAdapter
{
	/**
	 * Set by init and by pay; read by the toasts, by submitUserInfo and by the exit dialog.
	 */
	private Activity mActivity;
	private SsjjFNUserListener mUserListener;
	/**
	 * Listener of the latest pay call. The single mOnPayProcessListener reports to whichever
	 * listener was stored last.
	 */
	private SsjjFNPayListener mSsjjFNPayListener;
	/**
	 * Order id from SsjjFNLogManager with '_' and the product uid appended; only its part before
	 * the first '_' is sent as the cp order id.
	 */
	private String mFNSDKOrderId;
	/**
	 * Time the exit dialog was last shown, used for the one-second gap in showPlatformExitDialog.
	 */
	private long					mLastExitTime = 0;
	private String					mUid;
	/**
	 * Role fields start empty, are updated by the log methods and are sent together by
	 * submitUserInfo.
	 */
	private String					mRoleId		= "";
	private String					mRoleName	= "";
	private String					mRoleLevel	= "";
	private String					mServerId	= "";
	private String					mServerName	= "";

	/**
	 * Overwrites the shared FNConfig game id, platform id and platform tag with the FNConfigXiaoMi
	 * values when the adapter is built.
	 */
	FNAdapterXiaoMi()
	{
		FNConfig.fn_gameId = FNConfigXiaoMi.fn_gameId;
		FNConfig.fn_platformId = FNConfigXiaoMi.fn_platformId;
		FNConfig.fn_platformTag = FNConfigXiaoMi.fn_platformTag;
	}

	@Override
	public boolean isSurportFunc(String functionName)
	{
		// Only the platform exit dialog is reported as supported.
		return isIn(functionName, SsjjFNTag.FUNC_showPlatformExitDialog);
	}

	@Override
	public void init(final Activity activity, final SsjjFNInitListener listener)
	{
		// The work is posted to the UI thread, and onSucceed fires there after
		// onMainActivityCreate has been called.
		activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				mActivity = activity;
				SsjjFNLogManager.getInstance().logAppOpen(activity);
				SsjjFNSplashManager.showSplash(activity);
				MiCommplatform.getInstance().onMainActivityCreate(mActivity);
				if (listener != null)
				{
					listener.onSucceed();
				}
			}
		});
	}

	@Override
	public void login(final Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SsjjFNLogManager.getInstance().logBeforeLogin();
				MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener()
				{
					public void finishLoginProcess(int code, MiAccountInfo accountInfo)
					{
						Log.i("", "fnsdk: finishLoginProcess, " + code + ", " + accountInfo);
						// Code 0 is success, -12 is cancel and -18006 is a login still in
						// progress; every other code is reported as a failure that includes the
						// code.
						switch (code)
						{
							case 0:
								// mUid is kept for later log calls. The uid, session id and the
								// platform and game ids go into userInfo.ext as JSON, and the
								// result only reaches mUserListener if setUserListener was called.
								mUid = String.valueOf(accountInfo.getUid());
								
								//登录成功
								JSONObject extJson = new JSONObject();

								// A JSONException is only printed, and the possibly partial JSON
								// is still used.
								try
								{
									extJson.put("mid", mUid);
									extJson.put("sessionid", accountInfo.getSessionId());
									extJson.put("fnpid", FNConfig.fn_platformId);
									extJson.put("fngid", FNConfig.fn_gameId);
									extJson.put("sdkVersion", "3.1.0");
									
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								SsjjFNUser userInfo = new SsjjFNUser();
								userInfo.uid = mUid;
								userInfo.ext = extJson.toString();
								System.out.println("小米用户名："+accountInfo.getNikename());
								if(mUserListener != null)
								{
									mUserListener.onLoginSucceed(userInfo);
								}
								
								break;
							case -12:
								// 登录取消
								if (mUserListener != null)
								{
									mUserListener.onLoginCancel();
								}
								break;
							case -18006:
								// 操作进行中
								Toast.makeText(mActivity, "正在登录，请勿重复操作", Toast.LENGTH_SHORT).show();
								break;

							default:
								if(mUserListener != null)
								{
									mUserListener.onLoginFailed("登录失败: " + code);
								}
								break;
						}
					}
				});
			}
		});
	}

	/**
	 * Logout does nothing on this platform and notifies no listener.
	 */
	@Override
	public void logout(Activity activity)
	{
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener)
	{
		mUserListener = listener;
	}

	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo,
			final SsjjFNPayListener listener)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mActivity = activity;
				mSsjjFNPayListener = listener;
				// The game's callback info, server id and uid are joined with the c__, s__ and u__
				// markers into one string sent with the order request.
				String callbackInfo = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;

				JSONObject extJson = new JSONObject();
				try
				{
					extJson.put("callback", callbackInfo);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// 获取 FNSDK 的订单号后再发起小米支付
				SsjjFNLogManager.getInstance().getOrderId(productInfo,
						extJson.toString(),
						new SsjjFNOrderListener()
				{

					// A failed order request is only logged; no pay listener callback is made and
					// no payment starts.
					@Override
					public void onException(SsjjFNException e)
					{
						Log.d("mFNSDKOrderId", e.getMessage());
					}

					@Override
					public void onCompleted(final Bundle values)
					{
						// Payment is started back on the UI thread via mActivity, which the outer
						// run set just before.
						mActivity.runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								// Example: orderId 123 and uid 9 give mFNSDKOrderId "123_9" and
								// orderId "123". If the fetched id itself contained '_', only its
								// first segment would be sent.
								mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;

								final String orderId = mFNSDKOrderId.split("_")[0];
								
								// payWay 2 bills by product code; any other value charges by
								// price.
								if (FNConfigXiaoMi.payWay == 2)
								{
									payByBilling(activity, productInfo, orderId);
								}
								else
								{
									payByPrice(activity, productInfo, orderId);
								}

							}
						});
					}
				});
			}
		});
	}
	/**
	 * payByPrice
	 * 按金额收费模式
	 * 
	 */
	private void payByPrice(Activity activity, final SsjjFNProduct productInfo, final String orderId)
	{

		// price must be a non-empty string of digits; otherwise a toast is shown and no payment
		// starts.
		int amount = 0;
		if (productInfo.price == null || "".equals(productInfo.price))
		{
			Toast.makeText(activity, "充值金额不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// isNumeric accepts digits only, so "6" passes but "6.00" or "-6" is rejected.
		if (!isNumeric(productInfo.price))
		{
			System.out.println("充值金额必须为数字");
			Toast.makeText(activity, "充值金额必须为数字", Toast.LENGTH_SHORT).show();
			return;
		}
		if (productInfo.price != null && !"".equals(productInfo.price))
		{
			amount = Integer.valueOf(productInfo.price);
		}
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setAmount(amount);
		miBuyInfo.setCpOrderId(orderId);
		// The cp user info joins the full order id, the literal SSJJ and the callback info; e.g.
		// 123_9 and cb give 123_9SSJJcb.
		miBuyInfo.setCpUserInfo(mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo);

		Bundle extraInfo = new Bundle();
		// Balance and vip are fixed at "0" and the party name is empty; the server id is placed
		// under serverName.
		extraInfo.putString("balance", "0");
		extraInfo.putString("vip", "0");
		extraInfo.putString("lv", productInfo.level);
		extraInfo.putString("partyName", "");
		extraInfo.putString("roleName", productInfo.roleName);
		extraInfo.putString("roleId", productInfo.roleId);
		extraInfo.putString("serverName", productInfo.serverId);
		miBuyInfo.setExtraInfo(extraInfo);
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, mOnPayProcessListener);
	}

	/**
	 * payByBilling
	 * 按计费点收费模式
	 * 
	 */
	private void payByBilling(Activity activity, final SsjjFNProduct productInfo, final String orderId)
	{
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderId);
		miBuyInfo.setProductCode(productInfo.productId);
		// Billing mode always buys one unit of the product code and never reads the price.
		miBuyInfo.setCount(1);
		miBuyInfo.setCpUserInfo(mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo);
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, mOnPayProcessListener);
	}

	/**
	 * Shared by both pay modes. Code 0 succeeds, -18004 cancels, -18006 only shows a toast, and
	 * -18003 and every other code are reported as failures.
	 */
	private OnPayProcessListener mOnPayProcessListener = new OnPayProcessListener()
	{
		public void finishPayProcess(int code)
		{
			LogUtil.i("返回码：" + code);
			switch (code)
			{
				case 0:
					// 支付成功
					if(mSsjjFNPayListener!=null)
					{
						mSsjjFNPayListener.onSucceed();
					}
					break;

				case -18003:
					if(mSsjjFNPayListener != null)
					{
						mSsjjFNPayListener.onFailed("购买失败");
					}
					// 支付失败
					break;

				case -18004:
					if(mSsjjFNPayListener != null)
					{
						mSsjjFNPayListener.onCancel();
					}
					// 支付取消
					break;

				case -18006:
					Toast.makeText(mActivity, "正在进行，请勿重复操作", Toast.LENGTH_SHORT).show();
					// 操作进行中
					break;

				default:
					if(mSsjjFNPayListener != null)
					{
						mSsjjFNPayListener.onFailed("购买失败");
					}
					// 其他结果按支付失败处理
					break;
			}

		}
	};

	public static boolean isNumeric(String str)
	{
		// The pattern allows zero digits, so an empty string also matches; payByPrice rejects
		// empty prices before calling this.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public void logLoginFinish(String uid)
	{
		// The uid is stored so that later log calls and role reports pass it along.
		mUid = uid;
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	@Override
	public void logSelectServer(String roleLv, String userName, String serverId)
	{
		mRoleLevel = roleLv;
		mRoleName = userName;
		mServerId = serverId;
		// Unlike logCreateRole, logRoleLevel and logEnterGame, this updates the fields and logs
		// without calling submitUserInfo.
		SsjjFNLogManager.getInstance().logSelectServer(roleLv, mUid, userName, serverId);
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName)
	{
		mRoleName = roleName;
		mServerId = serverId;
		mRoleId = roleId;
		mServerName = serverName;
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
		submitUserInfo();
	}

	@Override
	public void logRoleLevel(String roleLevel, String areaId)
	{
		mRoleLevel = roleLevel;
		// The area id is stored as the server id sent in role data.
		mServerId = areaId;
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, areaId);
		submitUserInfo();
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName)
	{
		mRoleId = roleId;
		mRoleName = roleName;
		mRoleLevel = roleLevel;
		mServerId = serverId;
		mServerName = serverName;
		// Only role data is submitted here; SsjjFNLogManager is not called.
		submitUserInfo();
	}

	@Override
	public void exit(SsjjFNExitListener listener)
	{
		// Exit completes at once without showing a platform dialog.
		if (listener != null)
		{
			listener.onCompleted();
		}
	}

	private void submitUserInfo()
	{
		// Sends the current role fields; any not yet reported are sent as empty strings.
		RoleData data = new RoleData();
		data.setLevel(mRoleLevel);
		data.setRoleId(mRoleId);
		data.setRoleName(mRoleName);
		data.setServerId(mServerId);
		data.setServerName(mServerName);
		MiCommplatform.getInstance().submitRoleData(mActivity, data);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// The SDK's destroy hook runs after the base adapter's onDestroy.
		MiCommplatform.getInstance().onMainActivityDestory();
	}

	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		// 1 秒内重复调用不再弹出退出框
		if (System.currentTimeMillis() - mLastExitTime >= 1000) {
			mLastExitTime = System.currentTimeMillis();
			MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
				@Override
				public void onExit(int code) {
					// Code 10001 leads to onExit; any other code is treated as cancel.
					if (code == 10001) {
						LogUtil.i("miAppExit");
						listener.onExit();
					}
					else {
						listener.onCancel();
					}
				}
			});
		}
	}
	
}

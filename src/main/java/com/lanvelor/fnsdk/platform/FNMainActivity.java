/*
 * Shows the call order: create the adapter, set the user listener, call init, and call login only
 * from the init callback; a successful login is reported back through logLoginFinish. The back key
 * never closes the activity on its own. It goes through the adapter, and finish runs only in the
 * exit callbacks.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * Example of the game's part: creates the channel adapter, inits, logs in and reports the login,
 * and leaves through the platform's exit dialog.
 */
public class FNMainActivity extends Activity
{
	private FNAdapterXiaoMi mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The adapter is created before anything else because FNConfig says its constructor fills
		// the channel ids that every request sends.
		mAdapter = new FNAdapterXiaoMi();
		// Set before init, so a login started from the init callback already has a listener.
		mAdapter.setUserListener(new SsjjFNUserListener()
		{
			@Override
			public void onLoginSucceed(SsjjFNUser user)
			{
				LogUtil.i("game: login succeed, uid=" + user.uid + ", ext=" + user.ext);
				// Passes the uid back to the adapter for the login-finish event.
				mAdapter.logLoginFinish(user.uid);
			}

			@Override
			public void onLoginCancel()
			{
				LogUtil.i("game: login cancel");
			}

			@Override
			public void onLoginFailed(String msg)
			{
				LogUtil.i("game: login failed, " + msg);
			}
		});
		mAdapter.init(this, new SsjjFNInitListener()
		{
			@Override
			public void onSucceed()
			{
				LogUtil.i("game: init succeed");
				// Login starts only after init reports success. FNMainActivity.this is needed
				// because "this" here is the listener.
				mAdapter.login(FNMainActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Uses the platform's own exit dialog when the adapter reports support for it, and the
		// plain exit call otherwise. super.onBackPressed is never called.
		if (mAdapter.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog))
		{
			mAdapter.showPlatformExitDialog(new SsjjFNExitDialogListener()
			{
				@Override
				public void onExit()
				{
					LogUtil.i("game: exit");
					finish();
				}

				@Override
				public void onCancel()
				{
					// Cancelling leaves the activity running.
					LogUtil.i("game: exit cancel");
				}
			});
		}
		else
		{
			mAdapter.exit(new SsjjFNExitListener()
			{
				@Override
				public void onCompleted()
				{
					LogUtil.i("game: exit");
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Forwards teardown to the adapter after the activity's own teardown.
		mAdapter.onDestroy();
	}
}

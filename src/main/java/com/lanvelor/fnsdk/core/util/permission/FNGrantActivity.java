/*
 * Forwards each lifecycle and result callback to a single FNGrantActivityImpl, always after the
 * super call. onRequestPermissionsResult carries the runtime-permission answer, and onResume gives
 * the impl its chance to check again when the user returns from the settings.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.util.common.permission.core.activity.FNGrantActivityImpl;

/**
 * The transparent grant screen; FNGrantActivityImpl does its work.
 */
public class FNGrantActivity extends Activity {

    /**
     * One impl is created with each activity instance, so a recreated screen starts with a fresh
     * one. onSaveInstanceState and the Bundle passed to onCreate are the impl's only ways to carry
     * state across recreation.
     */
    private final FNGrantActivityImpl mImpl = new FNGrantActivityImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImpl.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mImpl.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike most of the forwards, this one also passes the activity.
        mImpl.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mImpl.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mImpl.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImpl.onDestroy();
    }
}

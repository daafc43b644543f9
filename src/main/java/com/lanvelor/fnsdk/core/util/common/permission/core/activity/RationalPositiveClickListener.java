package com.lanvelor.fnsdk.core.util.common.permission.core.activity;

import android.content.DialogInterface;

/**
 * Opens the app settings; the grant screen checks again when it resumes. When the settings can't
 * open, the chain moves on.
 */
class RationalPositiveClickListener implements DialogInterface.OnClickListener {
    private final FNGrantActivityImpl impl;

    RationalPositiveClickListener(FNGrantActivityImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (impl.openAppSettings(impl.mActivity)) {
            FNGrantActivityImpl.settingsPending = true;
        } else {
            impl.doNext();
        }
    }
}

/*
 * The negative button of the dialog that leads to the settings. It moves the grant screen on
 * through doNext, without opening the app settings and without setting settingsPending, both of
 * which the positive button does.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.activity;

import android.content.DialogInterface;

class RationalNegativeClickListener implements DialogInterface.OnClickListener {
    private final FNGrantActivityImpl impl;

    RationalNegativeClickListener(FNGrantActivityImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        impl.doNext();
    }
}

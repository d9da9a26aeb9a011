package com.google.android.gms.common.api.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.text.NumberFormat;

import app.alarm.ui2.ScreensaverView;

/**
 * The screensaver's battery receiver (R8 put it under a play-services-basement name): on each
 * ACTION_BATTERY_CHANGED it shows the charge level as a percentage in the screensaver's battery
 * text.
 */
public final class l0_2 extends BroadcastReceiver {
    public final ScreensaverView view;
    public final NumberFormat percentFormat;

    public l0_2(ScreensaverView view, NumberFormat percentFormat) {
        this.view = view;
        this.percentFormat = percentFormat;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0) {
            view.batteryText.setText(percentFormat.format(level / (float) scale));
        }
    }
}

package com.obrevel.smartsuite.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads device hardware state.
 */
public class HardwareUtil {

    /**
     * True while airplane mode is on, which also turns Bluetooth off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // When the setting is absent, the fallback 0 counts as off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}

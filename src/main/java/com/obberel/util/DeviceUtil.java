package com.obberel.util;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtil {

    /**
     * The device, as sent in the Device header: "android;<model>;<release>". Needs no Context.
     */
    public static String device() {
        return "android;" + Build.MODEL + ";" + Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

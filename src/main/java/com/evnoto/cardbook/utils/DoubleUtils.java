package com.evnoto.cardbook.utils;

import android.os.SystemClock;

/**
 * Guards click handlers against a second tap that follows the first within half a second.
 */
public class DoubleUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // The first click is never fast. The time is updated on every call, so taps kept under 500
        // ms apart keep reporting true. The state is static and shared by all callers.
        boolean fast = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}

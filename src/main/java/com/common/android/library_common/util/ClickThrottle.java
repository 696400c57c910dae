/*
 * Allows a click only when at least 500 ms have passed since the last allowed click, using one
 * static timestamp that all callers share.
 */
package com.common.android.library_common.util;

public class ClickThrottle {
    private static long lastClickTime;

    /**
     * 是否允许点击
     */
    public static boolean allowClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return false;
        }
        // Rejected clicks leave the timestamp alone, so a steady stream of taps under 500 ms apart
        // keeps being refused.
        lastClickTime = time;
        return true;
    }
}

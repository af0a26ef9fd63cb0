/*
 * One static flag, false at start, set by onAppForeground, cleared by onAppBackground and read
 * through isInForeground.
 */
package com.ixlerel.dev13737.app142418;

import android.content.Context;

/**
 * Keeps whether any activity of the app is on screen.
 */
public final class ForegroundTracker {

    private static boolean inForeground;

    private ForegroundTracker() {
    }

    static void onAppForeground() {
        inForeground = true;
    }

    /**
     * context is the application context, or null before the application has been created.
     */
    static void onAppBackground(Context context) {
        // The context is ignored here, so passing null, as the tests do, just clears the flag.
        inForeground = false;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}

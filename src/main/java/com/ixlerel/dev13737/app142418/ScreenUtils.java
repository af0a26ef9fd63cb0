/*
 * Two static screen facts taken from the context: whether an activity is in multi-window mode, and
 * the display's physical width in pixels. ComponentsTest compares the grid's span counts against
 * that width.
 */
package com.ixlerel.dev13737.app142418;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Facts about the screen and the window.
 */
final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * True when the context is an activity shown in multi-window mode (API 24 and above).
     */
    static boolean isMultiWindowMode(Context context) {
        // Below API 24, and for any context that is not an activity, the answer is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity
                && ((Activity) context).isInMultiWindowMode();
    }

    /**
     * The display's full width in pixels, whatever the window's size.
     */
    static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        // getRealMetrics counts the whole display, including system bar areas, so this stays the
        // same when the window is smaller than the screen.
        return metrics.widthPixels;
    }
}

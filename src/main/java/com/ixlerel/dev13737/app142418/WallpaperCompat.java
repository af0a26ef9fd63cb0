/*
 * Answers by asking the package manager, through the application context, which activities resolve
 * each intent; openPicker starts the system wallpaper picker directly. Callers check hasPicker
 * before openPicker.
 */
package com.ixlerel.dev13737.app142418;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which activities on the device can take a photo to set as wallpaper.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * True when an activity takes ACTION_ATTACH_DATA of an image.
     */
    public static boolean isChooserSupported() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the device has a wallpaper picker.
     */
    public static boolean hasPicker() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the wallpaper picker; Android lets the user choose where several activities take it.
     * It is started as it is, not in a chooser, since it is called when a chooser could not be
     * started.
     */
    public static void openPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing resolves, which is why
        // hasPicker is checked first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivityFor(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit start can reach; the test picker adds that category so this query finds it.
        return !AndromoApplication.getAppContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}

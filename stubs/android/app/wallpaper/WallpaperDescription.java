/*
 * Declares no members, whereas the framework's class has its own methods.
 */
package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that is missing from the Android 15 framework that Robolectric
 * runs here. Robolectric 4.18.1's WallpaperManager shadow names it in a method signature, so
 * WallpaperManager cannot load without it. Nothing creates or uses it; a device has its own.
 */
public final class WallpaperDescription {

    private WallpaperDescription() {
    }
}

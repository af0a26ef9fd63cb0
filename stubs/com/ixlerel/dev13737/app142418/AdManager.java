package com.ixlerel.dev13737.app142418;

/**
 * Stand-in for the ad network's SDK, which is not available here. It loads and shows no ads.
 */
public final class AdManager {

    private AdManager() {
    }

    /**
     * Would fetch the ads that the content screens show; this stand-in loads nothing.
     */
    public static void preloadAds() {
    }
}

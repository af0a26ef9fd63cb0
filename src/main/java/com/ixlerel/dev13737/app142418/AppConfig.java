/*
 * Static settings that init fills once from integer resources; until init runs, readers see the
 * default value 0.
 */
package com.ixlerel.dev13737.app142418;

/**
 * App-wide settings, read from the app's resources when the application starts.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static final class ContentAd {
        /**
         * Ad network of the content screens; 0 is none.
         */
        public static int type;

        private ContentAd() {
        }
    }

    static void init() {
        // The application's resources must already be reachable when this runs.
        ContentAd.type = AndromoApplication.getAppResources().getInteger(R.integer.content_ad_type);
    }
}

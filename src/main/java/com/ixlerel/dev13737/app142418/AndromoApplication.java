/*
 * Application subclass that installs multidex before anything else loads, then in onCreate caches
 * the app Resources and Context in static fields and starts app config and services. It counts
 * started activities so the static foregroundListener, if one is set, hears of the app entering or
 * leaving the foreground. notifyForeground passes such changes on to ForegroundTracker.
 */
package com.ixlerel.dev13737.app142418;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;

public class AndromoApplication extends AirBopApplication {

    /**
     * Number of activities started and not yet stopped; a change from 0 to 1 means foreground, and
     * from 1 to 0 means background.
     */
    public int activityCount = 0;
    public static ForegroundListener foregroundListener;
    private static Resources appResources;

    public static Resources getAppResources() {
        return appResources;
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }

    /**
     * Only the background call hands over appContext, which is still null if this runs before
     * onCreate has assigned it.
     */
    static void notifyForeground(boolean foreground) {
        if (foreground) {
            ForegroundTracker.onAppForeground();
        } else {
            ForegroundTracker.onAppBackground(appContext);
        }
    }

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
            }

            @Override
            public final void onActivityDestroyed(final Activity activity) {
            }

            @Override
            public final void onActivityPaused(final Activity activity) {
            }

            @Override
            public final void onActivityResumed(final Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
            }

            @Override
            public final void onActivityStarted(final Activity activity) {
                activityCount++;
                // Android starts the next activity before stopping the previous one, so moving
                // between screens keeps the count at 1 or more and fires no event; only the first
                // start fires true.
                if (activityCount == 1 && foregroundListener != null) {
                    foregroundListener.onForegroundChanged(true);
                }
            }

            @Override
            public final void onActivityStopped(final Activity activity) {
                activityCount--;
                if (activityCount == 0 && foregroundListener != null) {
                    foregroundListener.onForegroundChanged(false);
                }
            }
        });

        // Assigned before AppConfig.init and AppServices.start, so any use of the static getters
        // from those calls sees non-null values.
        appResources = getResources();
        appContext = getApplicationContext();

        AppConfig.init();
        AppServices.start();
    }
}

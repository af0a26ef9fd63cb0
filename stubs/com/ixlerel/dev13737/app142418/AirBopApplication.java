package com.ixlerel.dev13737.app142418;

import android.app.Application;

/**
 * Stand-in for the push SDK's Application base class, which is not available here. It adds nothing
 * to Application: no push registration takes place.
 */
public class AirBopApplication extends Application {
}

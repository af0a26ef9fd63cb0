/*
 * The single startup step points AndromoApplication's foreground listener at its own
 * notifyForeground method.
 */
package com.ixlerel.dev13737.app142418;

/**
 * Starts the app-wide services when the application is created.
 */
final class AppServices {

    private AppServices() {
    }

    static void start() {
        // Foreground changes counted by AndromoApplication reach ForegroundTracker.
        AndromoApplication.foregroundListener = AndromoApplication::notifyForeground;
    }
}

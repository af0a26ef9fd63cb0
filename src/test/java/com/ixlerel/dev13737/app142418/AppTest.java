/*
 * Robolectric tests that run against the manifest's application and activities. startLauncher
 * creates and resumes MainActivity and then idles the main looper, so posted work has run before
 * assertions. The tests cover application wiring and the launcher grid, foreground tracking
 * through start and stop, up navigation from a gallery, the single delayed ad load, and attaching
 * AndromoPreferencesFragment.
 */
package com.ixlerel.dev13737.app142418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, its foreground tracking, up navigation, the delayed ad load and the
 * preferences fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity startLauncher() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void startShowsBothGalleriesAndOpensTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AndromoApplication);
        // getAppContext must return the application object itself, not another context.
        assertEquals(app, AndromoApplication.getAppContext());
        assertNotNull(AndromoApplication.getAppResources());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be MainActivity, or AppStart would start some other screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity launcher = startLauncher();
        RecyclerView galleries = launcher.findViewById(R.id.galleries);
        // Both cells fit the two-column grid, so both are laid out children.
        assertEquals(2, galleries.getChildCount());
        assertEquals("Gallery 1", ((TextView) galleries.getChildAt(0).findViewById(R.id.gallery_title)).getText());
        assertEquals("Gallery 2", ((TextView) galleries.getChildAt(1).findViewById(R.id.gallery_title)).getText());

        // Clicking the second cell must start the activity at index 1; Robolectric records the
        // intent instead of launching it.
        galleries.getChildAt(1).performClick();
        assertEquals(Photogallery_1593287109_c609dec5ff_Content.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startingAndStoppingTheLauncherReachesForegroundTracker() {
        // Clearing the static flag first means the next assertion can pass only if starting the
        // activity sets it again.
        ForegroundTracker.onAppBackground(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ForegroundTracker.isInForeground());
        // Pausing and stopping the only started activity must clear the flag, and starting it
        // again must set it.
        controller.pause().stop();
        assertFalse(ForegroundTracker.isInForeground());
        controller.start();
        assertTrue(ForegroundTracker.isInForeground());
    }

    @Test
    public void upArrowReturnsToTheLauncher() {
        Photogallery_1593283891_461292c266_Content gallery =
                Robolectric.setupActivity(Photogallery_1593283891_461292c266_Content.class);
        // The gallery reports a reachable parent, so the base onCreate turned the up arrow on.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // true means onOptionsItemSelected handled the home item rather than passing it to super.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The gallery finishes itself after starting its parent.
        assertTrue(gallery.isFinishing());
    }

    /** A gallery that counts its delayed ad loads. */
    public static class CountingGallery extends Photogallery_1593287109_c609dec5ff_Content {
        int delayedAdLoads;

        @Override
        public void onDelayedAdLoad() {
            // super keeps the gallery's own ad loading; the counter only counts calls.
            super.onDelayedAdLoad();
            delayedAdLoads++;
        }
    }

    @Test
    public void galleryLoadsItsContentAdOnceAfterItIsShown() {
        CountingGallery gallery = Robolectric.buildActivity(CountingGallery.class).setup().get();
        // The ad container exists before the looper is idled, so it comes from the layout, not
        // from the delayed load.
        assertNotNull(gallery.findViewById(R.id.contentAdLayout));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 1 shows the posted load ran after idling and was not queued twice.
        assertEquals(1, gallery.delayedAdLoads);
    }

    @Test
    public void preferencesFragmentAttachesUnderTheAppTheme() {
        MainActivity launcher = startLauncher();
        AndromoPreferencesFragment fragment = new AndromoPreferencesFragment();
        // commitNow attaches at once, so isAdded and the created view can be checked on the next
        // line.
        launcher.getSupportFragmentManager().beginTransaction().add(fragment, "preferences").commitNow();
        assertTrue(fragment.isAdded());
        assertNotNull(fragment.getPreferenceManager());
        assertNotNull(fragment.getView());
    }
}

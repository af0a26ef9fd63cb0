/*
 * Drives two photo gallery screens under Robolectric, reading their pages through each activity's
 * pager and pager adapter. One test opens at an index_position extra and pages forward. The other
 * toggles captions from the menu and checks the current, neighbouring and later pages, both before
 * and after recreation. After each page change or menu click the main looper is run, so pending
 * work finishes before the checks.
 */
package com.ixlerel.dev13737.app142418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Viewing the photos of a gallery and toggling their captions.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static View page(Photogallery_1593283891_461292c266_Content gallery, int position) {
        return gallery.pagerAdapter.getFragment(position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheIndexPositionAndPagesToTheNextPhoto() {
        // The extra 1 is a zero-based position: the gallery opens on its second photo, whose
        // caption reads "photo 2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Photogallery_1593283891_461292c266_Content.class).putExtra("index_position", 1);
        // setup() takes the activity through create, start and resume before the checks.
        Photogallery_1593283891_461292c266_Content gallery =
                Robolectric.buildActivity(Photogallery_1593283891_461292c266_Content.class, intent).setup().get();
        assertEquals("Gallery 1", gallery.getSupportActionBar().getTitle());
        assertEquals(1, gallery.pager.getCurrentItem());
        View page = page(gallery, 1);
        assertEquals("Red square", text(page, R.id.photo_title));
        assertEquals("Placeholder photo 2 of gallery 1", text(page, R.id.photo_caption));
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Passing false jumps without the scroll animation; idle() then runs the main looper's
        // queued tasks so page 2's fragment has its view.
        gallery.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow triangle", text(page(gallery, 2), R.id.photo_title));
        assertEquals("Placeholder photo 3 of gallery 1", text(page(gallery, 2), R.id.photo_caption));
    }

    private static int captionVisibility(Photogallery_1593287109_c609dec5ff_Content gallery, int position) {
        Fragment fragment = gallery.pagerAdapter.fragmentCache.get(position).get();
        return fragment.getView().findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void captionsToggleOnHeldAndLaterPagesAndSurviveRecreation() {
        ActivityController<Photogallery_1593287109_c609dec5ff_Content> controller =
                Robolectric.buildActivity(Photogallery_1593287109_c609dec5ff_Content.class).setup();
        Photogallery_1593287109_c609dec5ff_Content gallery = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(gallery, 0));

        shadowOf(gallery).clickMenuItem(R.id.captions);
        // idleFor also moves the paused looper's clock one second ahead, so tasks the toggle posts
        // with a delay run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(gallery, 0));
        // Position 1 is not the page on screen, yet its held fragment must hide its captions as
        // well.
        assertEquals(View.GONE, captionVisibility(gallery, 1));

        // Page 2, reached after the toggle, must show its captions hidden too.
        gallery.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(gallery, 2));

        // recreate() yields a new activity instance, hence the reassignment; the current page and
        // the hidden captions must carry over.
        gallery = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.viewPager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(gallery, 2));
        assertEquals("Placeholder photo 3 of gallery 2",
                ((TextView) gallery.pagerAdapter.fragmentCache.get(2).get().getView()
                        .findViewById(R.id.photo_caption)).getText().toString());

        // A second click turns captions back on for the current page and its held neighbour.
        shadowOf(gallery).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, captionVisibility(gallery, 2));
        assertEquals(View.VISIBLE, captionVisibility(gallery, 1));
    }
}

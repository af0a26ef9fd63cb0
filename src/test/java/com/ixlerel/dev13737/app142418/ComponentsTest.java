/*
 * Checks AspectRatioImageView's measuring for each fit mode and the widthRatio cap,
 * ColumnGridLayoutManager's span count inside and outside multi-window mode, and AudioItem's
 * parcel round trip. measuredPhoto gives the found view a 200 by 100 px bitmap, an aspect of 2:1,
 * and measures it under AT_MOST limits. Each size asserted follows from scaling that bitmap to fit
 * those limits.
 */
package com.ixlerel.dev13737.app142418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The views and the parcelable that the app's screens are built from.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private static final int AT_MOST = MeasureSpec.AT_MOST;

    private static View measuredPhoto(View view, int id, int width, int height) {
        AspectRatioImageView photo = view.findViewById(id);
        photo.setImageDrawable(new BitmapDrawable(photo.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // AT_MOST makes each limit a ceiling, so the view chooses a size at or below it.
        photo.measure(MeasureSpec.makeMeasureSpec(width, AT_MOST), MeasureSpec.makeMeasureSpec(height, AT_MOST));
        return photo;
    }

    @Test
    public void aspectRatioImageViewFitsItsPhotoAsItsLayoutSays() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LayoutInflater inflater = activity.getLayoutInflater();

        // fit="width|height": the smaller scale keeps the photo inside both limits.
        View both = measuredPhoto(inflater.inflate(R.layout.photo_viewer, null), R.id.photo, 400, 300);
        // Scales are 400/200 = 2 and 300/100 = 3; the smaller, 2, gives 400 by 200.
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());

        // fit="width": the height follows the given width.
        View width = measuredPhoto(inflater.inflate(R.layout.gallery_cell, null), R.id.gallery_photo, 300, 1000);
        // 300/200 = 1.5 scales the 100 px height to 150; the 1000 px height limit plays no part.
        assertEquals(150, width.getMeasuredHeight());

        // fit="height": the width follows the given height.
        AspectRatioImageView heightOnly = new AspectRatioImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "height").build());
        heightOnly.setId(R.id.photo);
        // 50/100 = 0.5 scales the 200 px width to 100; the 1000 px width limit plays no part.
        assertEquals(100, measuredPhoto(heightOnly, R.id.photo, 1000, 50).getMeasuredWidth());

        // widthRatio 0.5 of a 1000 px ancestor caps the available width at 500.
        FrameLayout target = new FrameLayout(activity);
        // ratioTarget below names this id, so the photo measures against this ancestor.
        target.setId(R.id.pager);
        // The target is never measured or laid out, so these layout params are its only size.
        target.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fit, "width|height")
                .addAttribute(R.attr.ratioTarget, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build());
        capped.setId(R.id.photo);
        target.addView(capped);
        View cappedPhoto = measuredPhoto(target, R.id.photo, 800, 800);
        // The 800 px limit drops to 1000 × 0.5 = 500; scales 500/200 = 2.5 and 800/100 = 8 give
        // 2.5, so 500 by 250.
        assertEquals(500, cappedPhoto.getMeasuredWidth());
        assertEquals(250, cappedPhoto.getMeasuredHeight());
    }

    @Test
    public void launcherGridRaisesItsSpanCountOnlyInMultiWindowMode() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        RecyclerView galleries = launcher.findViewById(R.id.galleries);
        ColumnGridLayoutManager grid = (ColumnGridLayoutManager) galleries.getLayoutManager();
        int screenWidth = ScreenUtils.getScreenWidth(launcher);
        // Lays the grid out three screens wide, so the window width differs from the screen's.
        galleries.layout(0, 0, 3 * screenWidth, galleries.getHeight());
        // Outside multi-window mode the count given, 2, comes back unchanged however wide the grid
        // is.
        assertEquals(2, grid.calculateSpanCount(2));

        // The cell width nearest a full-screen cell (screenWidth / 2) takes six spans here.
        shadowOf(launcher).setInMultiWindowMode(true);
        // With the grid 3W wide for screen width W, a full-screen cell is W/2, and 3W/6 = W/2
        // exactly, so 6 spans.
        assertEquals(6, grid.calculateSpanCount(2));
        // With the window as wide as the screen, the full-screen count is nearest.
        galleries.layout(0, 0, screenWidth, galleries.getHeight());
        // Now W/2 comes from 2 spans, matching the full-screen count.
        assertEquals(2, grid.calculateSpanCount(2));
    }

    @Test
    public void audioItemParcelRoundTripGivesANewEmptyInstance() {
        // Built from an empty parcel, so it has no fields to carry.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Nothing is written, so the parcel stays empty.
        assertEquals(0, parcel.dataSize());
        // Rewinds so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        AudioItem copy = AudioItem.CREATOR.createFromParcel(parcel);
        assertNotNull(copy);
        // Each createFromParcel returns a new object, never the one that was written.
        assertNotSame(item, copy);
        assertEquals(0, copy.describeContents());
        parcel.recycle();
    }
}

/*
 * Drives both gallery activities through sharing and setting a photo as wallpaper, from the
 * options menu and from a long-pressed photo's context menu. Started intents are read from the
 * shadow rather than launched. Sharing must send a chooser-wrapped ACTION_SEND carrying a
 * FileProvider URI with read permission. Wallpaper must request WRITE_EXTERNAL_STORAGE under
 * request code 2, show a rationale when the system asks for one, copy the photo into a public
 * pictures folder and offer its media-store URI, or else set it directly or open the picker. In
 * the context menu, group 1 holds the wallpaper item and group 3 the share item.
 */
package com.ixlerel.dev13737.app142418;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sharing a photo and setting it as wallpaper, from the options and the context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActionsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots for the life of the process, but Robolectric gives each
        // test a new files directory.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // Reads the whole stream and closes it even when the read fails.
            return stream.readAllBytes();
        }
    }

    @Test
    public void shareFromTheOptionsSendsAReadableCopy() throws Exception {
        Photogallery_1593283891_461292c266_Content gallery =
                Robolectric.setupActivity(Photogallery_1593283891_461292c266_Content.class);
        // clickMenuItem goes through onOptionsItemSelected, as a real tap on the item would.
        shadowOf(gallery).clickMenuItem(R.id.share);
        // getNextStartedActivity returns the oldest recorded start and removes it, so each call
        // sees a new one.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI without any other permission.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider must be declared in the manifest under the package name plus ".provider".
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        // The shared copy must match, byte for byte, the asset shown first in the first gallery,
        // photo1.jpg.
        assertArrayEquals(read(app.getAssets().open("Photogallery_1593283891_461292c266/gallery_0/photo1.jpg")),
                read(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareFromTheContextMenuOfALongPressedPhoto() {
        Photogallery_1593287109_c609dec5ff_Content gallery =
                Robolectric.setupActivity(Photogallery_1593287109_c609dec5ff_Content.class);
        Menu menu = longPressMenu(gallery);
        // Group 3 holds the share item; true means the activity handled it.
        assertTrue(gallery.onContextItemSelected(itemOfGroup(menu, 3)));
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static Menu longPressMenu(Photogallery_1593287109_c609dec5ff_Content gallery) {
        // The page fragment at position 0 must still be cached and hold its view, or this chain
        // throws.
        View photo = gallery.pagerAdapter.fragmentCache.get(0).get().getView().findViewById(R.id.photo);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu calls the listener that registerForContextMenu set on the photo,
        // filling the builder as a long press would.
        photo.createContextMenu(menu);
        return menu;
    }

    private static MenuItem itemOfGroup(Menu menu, int groupId) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        // null when no item has that group; the test for a device without wallpapers relies on
        // this.
        return null;
    }

    /**
     * The only permission the wallpaper action requests, and the one each result below reports.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void wallpaperAsksForStoragePermissionAndADenialDoesNothing() {
        Photogallery_1593283891_461292c266_Content gallery =
                Robolectric.setupActivity(Photogallery_1593283891_461292c266_Content.class);
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        // Request code 2 is the code the results below must carry to reach the wallpaper handler.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Clears any start the click recorded, so the final null check sees only starts caused by
        // the results.
        shadowOf(gallery).getNextStartedActivity();

        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty grant array, as after a cancelled request, must also start nothing.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void wallpaperRationaleAsksOnlyFromItsPositiveButton() {
        Photogallery_1593287109_c609dec5ff_Content gallery =
                Robolectric.setupActivity(Photogallery_1593287109_c609dec5ff_Content.class);
        // Makes shouldShowRequestPermissionRationale answer true, so the action shows a dialog
        // before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        gallery.onContextItemSelected(itemOfGroup(longPressMenu(gallery), 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, no permission has been requested yet.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's queued click and dismiss work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // A second attempt shows a new rationale dialog, which the next line reaches through
        // getLatestDialog.
        gallery.onContextItemSelected(itemOfGroup(longPressMenu(gallery), 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button leads to the request, under the same code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    private static File wallpapersDir() {
        // The copy goes into a fixed folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpapers for Sunset");
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersItsMediaStoreUri() {
        Photogallery_1593283891_461292c266_Content gallery =
                Robolectric.setupActivity(Photogallery_1593283891_461292c266_Content.class);
        // With the permission already granted, the click skips the request and copies straight
        // away.
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(new File(wallpapersDir(), "wallpaper.jpg").isFile());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The chooser is started as a new task.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The chooser offers a media-store image URI, not a file path or a FileProvider URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The copied file is announced to the media scanner; it is the first broadcast sent.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(new File(wallpapersDir(), "wallpaper.jpg").getPath(), scan.getData().getPath());

        // A granted result repeats the action.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // wallpaper.jpg already exists, so the second copy gets a numbered name instead of
        // overwriting the first.
        assertTrue(new File(wallpapersDir(), "wallpaper1.jpg").isFile());
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyOrThroughThePicker() {
        // With checkActivities on, Robolectric refuses starts that no activity resolves, and
        // nothing takes ACTION_ATTACH_DATA here, so no chooser can start.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(STORAGE);
        Photogallery_1593287109_c609dec5ff_Content gallery =
                Robolectric.setupActivity(Photogallery_1593287109_c609dec5ff_Content.class);
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // With no chooser and no picker, the photo goes straight to WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends the wallpaper-changed broadcast itself; the app answers it with the toast
        // checked below.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter takesSetWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        takesSetWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        // The picker declares CATEGORY_DEFAULT, so hasPicker's default-only query finds it and the
        // next click opens it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, takesSetWallpaper);
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void aCopyThatCannotBeWrittenOffersNothing() throws Exception {
        Photogallery_1593283891_461292c266_Content gallery =
                Robolectric.setupActivity(Photogallery_1593283891_461292c266_Content.class);
        shadowOf(app).grantPermissions(STORAGE);
        wallpapersDir().getParentFile().mkdirs();
        // A plain file now sits where the wallpapers folder belongs, so the copy cannot be written
        // and nothing is offered.
        assertTrue(wallpapersDir().createNewFile());
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        File filesDir = gallery.getFilesDir();
        // The files directory is replaced by a file, so the copy that sharing writes there fails
        // and no share starts either.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        shadowOf(gallery).clickMenuItem(R.id.share);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void aDeviceThatDisallowsWallpapersShowsNoWallpaperEntries() {
        ShadowWallpaperManager wallpaperManager = shadowOf(WallpaperManager.getInstance(app));
        // Makes isWallpaperDisabled true on API 24 and above, which hides every wallpaper entry.
        wallpaperManager.setIsSetWallpaperAllowed(false);
        Photogallery_1593287109_c609dec5ff_Content gallery =
                Robolectric.setupActivity(Photogallery_1593287109_c609dec5ff_Content.class);
        Menu options = shadowOf(gallery).getOptionsMenu();
        assertNull(options.findItem(R.id.set_as_wallpaper));
        // Sharing stays in the options menu, still with its icon.
        assertNotNull(options.findItem(R.id.share).getIcon());
        // The context menu drops group 1 (wallpaper) and keeps group 3 (share).
        assertNull(itemOfGroup(longPressMenu(gallery), 1));
        assertNotNull(itemOfGroup(longPressMenu(gallery), 3));
    }
}

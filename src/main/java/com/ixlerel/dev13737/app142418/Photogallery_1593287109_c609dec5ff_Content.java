/*
 * Shows a swipeable gallery of bundled asset images, one PhotoViewerFragment per entry in the
 * photo_files string array, with a caption overlay that can be toggled, a share action and a
 * set-as-wallpaper action. Page-change callbacks and the captions menu item push the showCaptions
 * flag into fragments, either through setCaptionVisible or through the adapter's weak fragment
 * cache. A wallpaper request passes through requestWallpaperPermission to setWallpaper. On older
 * platforms without chooser support, setWallpaper streams the asset straight to WallpaperManager;
 * otherwise it saves a copy into the public pictures folder, resolves that copy's MediaStore URI
 * and offers a "set as" chooser. Sharing copies the asset into the app's private files directory
 * and exposes it through a file-provider URI. The settingWallpaper flag links a direct wallpaper
 * set to WallpaperSetReceiver, which shows the success toast.
 */
package com.ixlerel.dev13737.app142418;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1593287109_c609dec5ff_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares it; here only isParentReachable reads it.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * requestWallpaperPermission sets this to 2 before asking, because the rationale dialog's
     * click listener reads it later.
     */
    private int permissionRequestCode;
    int selectedPosition = -1;
    /**
     * When true, onCreate opens the page given by the launching intent's "index_position" extra.
     */
    private boolean openIntentPosition = true;
    /**
     * Computed once when the activity is constructed. It decides whether the wallpaper menu items
     * exist and whether either wallpaper path does anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Becomes true just before a direct WallpaperManager set. It is cleared when that set fails or
     * when WallpaperSetReceiver sees the change.
     */
    private boolean settingWallpaper = false;
    /**
     * Starts as captionsEnabled. onCreate and onRestoreInstanceState overwrite it from the
     * "CaptionState" bundle key, and onSaveInstanceState writes it back.
     */
    private boolean showCaptions = captionsEnabled;
    /**
     * Assigned in onCreate and handed to every fragment that getItem creates.
     */
    private CaptionStore captionStore = null;

    // Copies the asset image into the public pictures folder and asks the media scanner to index it.
    private Uri saveImageToPictures(int position, boolean asWallpaper) {
        // An empty string means the position is outside the photo_files array, and the method then
        // returns null.
        String assetPath = getAssetPath(position);
        File file = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "sunset.jpg" gives ".jpg".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                // For a wallpaper the base name is replaced and the extension kept, e.g.
                // "beach.png" becomes "wallpaper.png", or "wallpaper1.png" once uniqueFileUri
                // finds that name taken.
                if (asWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Below API 8 getExternalStoragePublicDirectory does not exist, so the older
                // branch builds the same Pictures subfolder from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers for Sunset");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers for Sunset");
                }
                // Creates the folder, and any missing parents, the first time an image is saved.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, baseName, extension);
                }
                Uri uri;
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        // getPath drops the file scheme, leaving the filesystem path that File
                        // needs.
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // The scan broadcast is sent only after the copy completes, so the scanner
                        // indexes the whole file. If the copy throws, the toast appears and the
                        // uri is still returned.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Looks for a MediaStore image row whose _data column equals the file's absolute path and, if
     * one exists, returns its content URI, e.g. id 42 gives the images URI with "/42" appended. If
     * there is no row but the file exists, it inserts a row holding only that path and returns the
     * new URI; otherwise it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        // moveToFirst is false for an empty result, and the cursor is closed on both the found and
        // the not-found path.
        if (query != null && query.moveToFirst()) {
            int id = query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID));
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (query != null) {
            query.close();
        }
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }

    // Appends a counter to the base name until no file with that name exists in the directory.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // For example, with "wallpaper.jpg" present it tries "wallpaper1.jpg", then
        // "wallpaper2.jpg", stopping at the first free name; the counter starts again from 1 on
        // every call.
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
        // Returns a URI string with the file scheme, which saveImageToPictures parses back into a
        // path.
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Positions outside 0 to count - 1 are ignored, so callers may pass a neighbouring page
     * without checking bounds. The last flag is passed through to setCaptionsVisible.
     */
    private void setCaptionVisible(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // The adapter's instantiateItem returns the fragment already held for that position or
            // creates one, and in both cases records it in fragmentCache.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Uses the same folder prefix as PhotoPagerAdapter.getItem, so the file that is saved or
     * shared is the image shown on that page.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1593287109_c609dec5ff_photo_files);
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            return "Photogallery_1593287109_c609dec5ff/gallery_1/" + photoFiles[position];
        }
        return "";
    }

    private void setWallpaper(int position) {
        if (this.wallpaperEnabled) {
            // Only platforms below API 9 without chooser support stream the asset directly; all
            // others go through setWallpaperWithChooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {
                String path = getAssetPath(position);
                if (path != "") {
                    try {
                        // Set before streaming so that the wallpaper-changed broadcast triggered
                        // by setStream produces the success toast.
                        this.settingWallpaper = true;
                        InputStream stream = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // Closed in finally, so the asset stream is released even when
                            // setStream throws.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException ioe) {
                        this.settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperWithChooser(position);
        }
    }

    /**
     * Saves a copy of the page's image, looks up its MediaStore content URI and offers
     * ACTION_ATTACH_DATA through a chooser. If no app accepts that intent, it opens the platform
     * wallpaper picker when one exists; otherwise it sets the wallpaper directly from the asset.
     */
    private void setWallpaperWithChooser(int position) {
        if (this.wallpaperEnabled) {
            String path = getAssetPath(position);
            if (path != "") {
                // wallpaperEnabled is true inside this branch, so it acts as asWallpaper and the
                // copy is named "wallpaper" plus the original extension.
                Uri savedUri = saveImageToPictures(position, this.wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(savedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let whichever app is chosen open the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Fallback order after the chooser: the platform picker first, then a
                        // direct set.
                        if (WallpaperCompat.hasPicker()) {
                            WallpaperCompat.openPicker(this);
                            return;
                        }
                        // No app can take the image, so set it directly.
                        try {
                            if (path != "") {
                                try {
                                    this.settingWallpaper = true;
                                    InputStream stream = getResources().getAssets().open(path);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException ioe) {
                                    this.settingWallpaper = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException npe) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into getFilesDir under a name made of the current time in milliseconds plus
     * the asset's extension, then returns an ACTION_SEND intent whose stream extra is a
     * file-provider URI with authority package name + ".provider". Returns null when sharing is
     * disabled, when the position has no asset, or when any step throws.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String path = getAssetPath(position);
            if (path != "") {
                String extension = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // Copies in chunks of up to 1024 bytes; a read of 0 or less ends the loop.
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // Both streams are closed before the URI is built, so the receiving app sees
                    // the finished file.
                    fileOutputStream.close();
                    inputStream.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e2) {
                        // The copy has failed already; null is returned either way.
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null from createShareIntent stays
     * null.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. An IOException is logged and rethrown to
     * saveImageToPictures, which shows the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed, input first, whether or not the copy failed. A failure
            // while closing is logged and rethrown, replacing any earlier exception.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output also flushes its remaining bytes to the file.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Uses request code 2, which onRequestPermissionsResult matches. With the permission already
     * granted, it sets the current page as wallpaper at once; otherwise it asks, first showing
     * a rationale dialog if the platform suggests one.
     */
    private void requestWallpaperPermission() {
        // Stored in the field because the dialog's listener runs later and reads the code from
        // here.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only the positive button asks; any other button dismisses without
                            // asking.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1593287109_c609dec5ff_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1593287109_c609dec5ff_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                String message = getString(R.string.file_save_permission_request);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                // Both buttons share one listener, which tells them apart by the which argument.
                builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaper(this.viewPager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies the caption setting without animation to the page at position and the page after it;
     * past the last page, position + 1 is ignored.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setCaptionVisible(position, this.showCaptions, false);
        setCaptionVisible(position + 1, this.showCaptions, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's pendingState, then applies the caption setting to that page.
        this.viewPager.pendingState = null;
        setCaptionVisible(position, this.showCaptions, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1593287109_c609dec5ff_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        // Swaps the two unpinned detail styles for their pinned versions, e.g. UnpinnedNoImage
        // becomes PinnedNoImage; any other style is returned unchanged.
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only while the "material" theme is in use.
        return themeHelper.usesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Without a current page the item is handed to the superclass.
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed with no action.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    requestWallpaperPermission();
                }
                // Returns true even when wallpaper is disabled, so the item counts as handled
                // either way.
                return true;
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent intent = createShareChooser(currentItem);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Photogallery_1593287109_c609dec5ff_activity_title);
        // A recreated activity takes the caption state from the bundle, defaulting to true; a
        // fresh start uses captionsEnabled.
        this.showCaptions = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.captionStore = CaptionStore.getInstance(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // The page gap is 16dp, e.g. 32 px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        // The listener is attached after the adapter, so the page callbacks always find the pages
        // to show.
        this.viewPager.setOnPageChangeListener(this);
        if (this.openIntentPosition) {
            Bundle extras = getIntent().getExtras();
            int selectedIndex;
            if (extras != null) {
                selectedIndex = extras.getInt("index_position", -1);
            } else {
                selectedIndex = -1;
            }
            // The value is -1 when there are no extras or the key is absent; the pager then stays
            // on its first page.
            if (selectedIndex != -1) {
                // false jumps straight to the page without a scroll animation.
                this.viewPager.setCurrentItem(selectedIndex, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        int contentAdType = AppConfig.ContentAd.type;
        // onDelayedAdLoad repeats these same ad steps.
        AdManager.preloadAds();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids 1 and 3 are the ones onContextItemSelected switches on.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareMenuItem;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items for disabled features are removed from the inflated menu, so they never
            // appear.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than by the menu resource; its id R.id.share
            // is handled in onOptionsItemSelected.
            shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                // Keeps the share action always visible in the toolbar.
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        int contentAdType = AppConfig.ContentAd.type;
        AdManager.preloadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page changes with animation. Other created pages, reached through
                // fragmentCache, change without it. Pages not yet created read the new flag when
                // getItem builds them.
                this.showCaptions = !this.showCaptions;
                int currentItem = this.viewPager.getCurrentItem();
                setCaptionVisible(currentItem, this.showCaptions, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A reference can be missing or cleared by destroyItem, and the entry is then
                    // skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.showCaptions, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check is made here; when wallpaper is disabled,
                // onCreateOptionsMenu removes this item.
                requestWallpaperPermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the one requestWallpaperPermission uses.
        switch (requestCode) {
            case 2:
                // The arrays can be empty if the request was interrupted, so the length is checked
                // first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page shown when the result arrives, which can differ from the page
                    // at the time of the request.
                    setWallpaper(this.viewPager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Uses the same key and default as onCreate.
            this.showCaptions = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written after super so the caption state is saved with the rest of the activity
            // state.
            bundle.putBoolean("CaptionState", this.showCaptions);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate expects this content to include the pager view with id pager.
        setContentView(R.layout.photo_main);
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED. It shows the success toast only when this activity began
     * a direct set, then clears the flag so later changes made elsewhere show nothing.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1593287109_c609dec5ff_Content.this.settingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1593287109_c609dec5ff_Content.this.settingWallpaper = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo_files entry and tracks the live fragments in
     * fragmentCache, which the captions toggle uses.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Weak references to the fragments currently created by the pager, keyed by position.
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            // Clears the reference but leaves its key in the map; instantiateItem replaces it when
            // the page is created again.
            WeakReference<Fragment> reference = fragmentCache.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on every call, so the count always equals its length.
            return Photogallery_1593287109_c609dec5ff_Content.this.getResources().getStringArray(R.array.Photogallery_1593287109_c609dec5ff_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1593287109_c609dec5ff_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1593287109_c609dec5ff_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1593287109_c609dec5ff_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1593287109_c609dec5ff_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // files, titles and captions are indexed by the same position, so the three
                    // arrays must be the same length. Each fragment receives the current
                    // showCaptions value and the shared captionStore.
                    return PhotoViewerFragment.newInstance("Photogallery_1593287109_c609dec5ff/gallery_1/" + files[position], titles[position], captions[position], Photogallery_1593287109_c609dec5ff_Content.this.showCaptions, Photogallery_1593287109_c609dec5ff_Content.this.captionStore);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // super returns the fragment already held for the position or a new one from getItem;
            // the cast expects a PhotoViewerFragment.
            Object object = super.instantiateItem(viewGroup, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> reference = fragmentCache.get(position);
                if (reference != null) {
                    reference.clear();
                }
                // Any older reference for this position was cleared above and is replaced here.
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}

/*
 * Shows a gallery of photos bundled as app assets in a swipeable pager, one page for each entry of
 * the photo files string array, and lets the user toggle captions, share the current photo or use
 * it as wallpaper. The pager adapter builds each fragment from three parallel resource arrays and
 * keeps weak references to the fragments, so the activity can push caption visibility to live
 * pages as they scroll or are selected. A wallpaper request first passes a storage permission
 * check. It then either copies the asset to the public pictures folder and hands a media store URI
 * to a chooser, or streams the asset straight to WallpaperManager. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast only while a pending flag is set.
 * Caption visibility survives recreation through the saved instance bundle under the
 * "CaptionState" key.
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
import android.view.MenuInflater;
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

/**
 * The activity is its own page change listener, so scrolling and selecting pages update caption
 * visibility on the fragments involved.
 */
public class Photogallery_1593283891_461292c266_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	// Static fields.
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
	
	// Fields	
	int lastPosition = -1;

	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Evaluated once when the activity is constructed; it gates the options menu item, the context
	 * menu entry and both wallpaper paths.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

	private boolean shareEnabled = true;

	private boolean captionsDefault = true;
	
	/**
	 * The pending flag is set just before a direct WallpaperManager call, so the wallpaper changed
	 * broadcast shows a toast only after this activity's own request; the receiver clears it so
	 * later changes stay silent.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private boolean wallpaperSetPending = false;

	/**
	 * Starts at the default; onCreate and onRestoreInstanceState overwrite it from a saved bundle.
	 */
	private boolean captionsVisible = captionsDefault;

	// UI fields

	PhotoPagerAdapter pagerAdapter;

	PhotoViewPager pager;

	/**
	 * Assigned in onCreate before the adapter exists, because getItem hands it to every fragment
	 * it creates.
	 */
	private CaptionStore captionStore = null;

	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override 
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	
	// Copies the photo asset into the public pictures folder and returns its file URI.
	private Uri prepareWallpaperUri(int position, boolean asWallpaper) {
		// An empty string comes back for an index outside the photo array or an empty entry.
		String photoLocation = getPhotoPath(position);
		File destFile = null;
		
		if (photoLocation != "") {
			Uri photoUri = Uri.parse(photoLocation);
			if (photoUri != null) {
				String baseName = photoUri.getLastPathSegment();
				// The extension keeps its dot: "beach.png" gives ".png".
				String extension = baseName.substring(baseName.lastIndexOf("."));
				// As a wallpaper the base name becomes "wallpaper" and the extension is kept, so
				// "beach.png" is saved as wallpaper.png, or wallpaper1.png if that file already
				// exists.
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

				File picturesDir;
				// From API 8 the standard public pictures folder is used; earlier releases build
				// the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Wallpapers for Sunset");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Wallpapers for Sunset");
				}
				// The folder is created first so the name probe and the copy have a directory to
				// work in.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}

				String path = picturesDir.getAbsolutePath();
				if (path != null) {
					path = uniqueFileUrl(path, baseName, extension);
				}

				Uri fileUri;
				if (path != null) {
					fileUri = Uri.parse(path);
					if (fileUri != null) {
						destFile = new File(fileUri.getPath());
					}
				} else {
					fileUri = null;
				}

				// A failed copy is logged and reported, and fileUri is still returned.
				if (destFile != null) {
					try {
						// The asset is copied into the new file, then the media scanner is asked
						// to index it so it shows up in the media store.
						copyAsset(getResources().getAssets().openFd(photoLocation), destFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	/**
	 * Finds the media store row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID. With no row, it inserts one for an existing file and returns the
	 * insert result, or returns null when the file is absent.
	 */
	private static Uri getMediaStoreUri(Context aContext, File imageFile) {
	    String filePath = imageFile.getAbsolutePath();
	    Cursor cursor = aContext.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);
	    if (cursor != null && cursor.moveToFirst()) {
	        // For example, an _ID of 42 gives the images content URI with "/42" appended.
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        // The cursor is closed on both branches before anything is returned.
	        cursor.close();
	        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	        return uri;
	    } else {
	        if (cursor != null) {
	            cursor.close();
	        }
	        if (imageFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, filePath);
	            return aContext.getContentResolver().insert(
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    }
	}
	
	private static String uniqueFileUrl(String dir, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(dir, fileName);
		
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = baseName + String.valueOf(i) + extension;
			file = new File(dir, fileName);
		}
		
		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Set to 2 before each request so the code sent from the rationale dialog matches the case
	 * handled in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	
	/**
	 * With write permission already granted, the current page is set as wallpaper at once;
	 * otherwise the permission is requested, after a rationale dialog if needed, and
	 * onRequestPermissionsResult finishes the job.
	 */
	private void checkStoragePermissionAndSet() {
		permissionRequestCode = 2;
		// Check if we already have the write permission.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user; the permission is requested once the user accepts.
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Cancel uses the same listener, so only the positive button goes on to
						// request the permission; cancelling leaves the wallpaper unchanged.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1593283891_461292c266_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				});
				return;
			}
			// No explanation needed, we can request the permission.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
			return;
		}
		setWallpaper(pager.getCurrentItem());
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// On a grant, request code 2 sets the page that is current when the result arrives; a
		// denial or an empty result does nothing and shows no message.
		switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				setWallpaper(pager.getCurrentItem());

			}
			return;
		}
		default: {
			// Request codes other than 2 are passed on to the base activity.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}
	
	/**
	 * Both buttons share one listener, so the listener must tell them apart by the button id it
	 * receives.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setMessage(message)
		.setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener)
		.create().show();
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Copy errors and close errors are printed and
	 * rethrown, so the caller shows its failure toast.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File dest) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			final byte[] buffer = new byte[8192];
			int read;

			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));

			while (-1 != (read = is.read(buffer))) {
				os.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}
	
	/**
	 * The bounds check skips positions outside the adapter, such as position + 1 while scrolling
	 * the last page. instantiateItem returns the fragment the adapter already holds for that
	 * position, and the override records it in the weak reference map.
	 */
	private void notifyFragment(int position, boolean captionsVisible, boolean isSelected) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);

			if (fragment != null) {
				fragment.setCaptionsVisible(captionsVisible, isSelected);
			}
		}
	}
	
	/**
	 * Unpinned detail styles are swapped for their pinned forms, so this viewer always gets a
	 * pinned toolbar; any other style passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int defaultStyle = super.getDetailOverridesResId();
		
		if (defaultStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			defaultStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (defaultStyle == R.style.DetailOverrides_UnpinnedNoImage) {
			defaultStyle = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return defaultStyle;
	}
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1593283891_461292c266_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources resources = getResources();
		return resources.getStringArray(R.array.activity_000_classes);
	}

	// Activity-specific overrides
	
	@Override
	protected boolean isParentReachable() {
		// Up navigation to the parent is offered only when the material theme is in use.
		return themeHelper.usesTheme(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1593283891_461292c266_activity_title);

		// A restored bundle without the key gives true; a fresh start uses captionsDefault.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
		
		captionStore = CaptionStore.getInstance(this);
		
		// Register Wallpaper receiver
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with the unregister in onDestroy; removing either one leaks
		// the receiver or makes the unregister call throw.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		
		// Set the distance between photos relative to the display density: 16 dp.
        int activePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(activePadding);
        
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// Display image, if specified
		int selectedIndex = -1;

		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// -1 leaves the pager on its first page; ViewPager clamps an index past the last
				// page to the last page.
				selectedIndex = extras.getInt("index_position", -1);
			}
			if (selectedIndex != -1) {
				pager.setCurrentItem(selectedIndex, false);
			}
		}
		
 		// Look up the ad layout and pre-load an ad
		findViewById(R.id.contentAdLayout);
		int adNetwork = AppConfig.ContentAd.type;
		AdManager.preloadAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// content-specific menu
		MenuInflater menuInflater = getMenuInflater();
		// After inflating, items are removed according to the flags: captionsDefault false drops
		// the caption toggle and disabled wallpaper drops the wallpaper item.
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (! captionsDefault)
				menu.removeItem(R.id.captions);
			if (! wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		// The share item is added in code rather than inflated, and it always shows in the toolbar
		// with its share icon.
		if (shareEnabled) {
			MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

			if (shareMenuItem != null) {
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
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Entries are told apart by group id (1 for wallpaper, 3 for share), all with item id 0,
		// which is why onContextItemSelected switches on the group.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentPage = pager.getCurrentItem();
		if (currentPage != -1) {
			// Group ids match those added in onCreateContextMenu.
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkStoragePermissionAndSet();
				}
				break;
			// Group 2 is never added, so it is consumed without any action.
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareChooser(currentPage);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page is told it is selected; every other live fragment found through the
			// weak references gets the new state without selection. Fragments created later pick
			// the value up in getItem.
			captionsVisible = !captionsVisible;
			final int currentPage = pager.getCurrentItem();
			notifyFragment(currentPage, captionsVisible, true);

			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.getFragment(i);
				if (i != currentPage && fragment != null)
					fragment.setCaptionsVisible(captionsVisible, false);
			}
			return true;
		case R.id.set_as_wallpaper:
			checkStoragePermissionAndSet();
			return true;
		case R.id.share:
			Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Swipeview

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the page on the left and the page coming into view get the current
		// caption state; notifyFragment ignores position + 1 past the end.
		notifyFragment(position, captionsVisible, false);
		notifyFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Not in use.
	}

	@Override
	public void onPageSelected(int position) {
		// The pager's pending state is dropped whenever a new page settles.
		pager.pendingState = null;

		notifyFragment(position, captionsVisible, false);
	}

	/**
	 * Copies the asset into private app storage under a millisecond timestamp name that keeps the
	 * extension, for example 12345.jpg, and shares it through a file provider URI with a read
	 * grant. Any exception during the copy returns null, so nothing is launched.
	 */
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String imageLocation = getPhotoPath(position);
			if (imageLocation != "") {
				String extension = imageLocation.substring(imageLocation.lastIndexOf("."));
				String filename = String.valueOf(System.currentTimeMillis()) + extension;
				File file = new File(getFilesDir(), filename);
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				try {
					inputStream = getAssets().open(imageLocation);
					byte[] buffer = new byte[1024];
					fileOutputStream = new FileOutputStream(file);
					int size = 0;
					while ((size = inputStream.read(buffer, 0, 1024)) > 0) {
						fileOutputStream.write(buffer, 0, size);
					}
					fileOutputStream.close();
					inputStream.close();
				
					// The provider authority is the package name followed by ".provider".
					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

					return shareIntent;
				} catch (Exception e) {
					try {
						if (inputStream != null) inputStream.close();
						if (fileOutputStream != null) fileOutputStream.close();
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
	 * Wraps the share intent in a chooser titled with share_using; a null from buildShareIntent is
	 * passed through, and callers then skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent intent = buildShareIntent(position);

			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps a pager index to its asset path under the gallery folder, or to an empty string for an
	 * out-of-range index or an empty array entry.
	 */
	private String getPhotoPath(int index) {
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(R.array.Photogallery_1593283891_461292c266_photo_files);

		if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
			return "Photogallery_1593283891_461292c266/gallery_0/" + photoFiles[index];
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
				setWallpaperViaChooser(index);
			}
			else {
				// Traditional setter.
				String wallpaperPath = getPhotoPath(index);
				
				if (wallpaperPath != "") {
					try {
						// The flag goes up before setStream so the change broadcast that follows
						// finds it; a failure lowers it again and shows a toast instead.
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(wallpaperPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ioe) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	private void setWallpaperViaChooser(int index) {
		if (wallpaperEnabled) {
			String wallpaperPath = getPhotoPath(index);

			if (wallpaperPath != "") {
				// wallpaperEnabled is always true here, so the copy is named wallpaper, wallpaper1
				// and so on.
				Uri dataUri = prepareWallpaperUri(index, wallpaperEnabled);
				Uri mediaUri = getMediaStoreUri(this, new File(dataUri.getPath()));
				// A null media URI, such as when the copied file does not exist, ends the request
				// silently.
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Grant read and write URI access to the receiving app.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfe) {

						// When no app accepts ATTACH_DATA, the system wallpaper picker is opened
						// if available; otherwise the asset is set directly, just as in
						// setWallpaper's older path.
						if (WallpaperCompat.hasPicker()) {
							WallpaperCompat.openPicker(this);
						}
						else {

							try {

								if (wallpaperPath != "") {
									try {
										wallpaperSetPending = true;
										InputStream stream = getResources().getAssets().open(wallpaperPath);
										try {
											WallpaperManager.getInstance(this).setStream(stream);
										} finally {
											stream.close();
										}
										getActivityTitleForAnalytics();
									}
									catch (IOException ioe) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe) {
								// Ignored.
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The map keeps weak references to fragments keyed by position, so the activity can reach live
	 * pages without keeping destroyed ones alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int i) {
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Photogallery_1593283891_461292c266_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1593283891_461292c266_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1593283891_461292c266_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					fragment = PhotoViewerFragment.newInstance("Photogallery_1593283891_461292c266/gallery_0/"
							+ photoFiles[i], photoTitles[i], photoCaptions[i], captionsVisible, captionStore);
				}
			}
			
			return fragment;
		}

		@Override
		public final int getCount() {
			Resources resources = getResources();
			String[] photoFiles = resources.getStringArray(R.array.Photogallery_1593283891_461292c266_photo_files);
			return photoFiles.length;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The entry stays in the map but its reference is cleared, so getFragment returns null
			// for this position afterwards.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
				ref.clear();
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment f = (PhotoViewerFragment) obj;
				
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null)
					ref.clear();
				
				// A fresh reference replaces any earlier one for this position, whether the
				// adapter created the fragment or reused it.
				fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return obj;
		}
		
		/**
		 * Returns null when the position was never instantiated, has been destroyed, or its
		 * fragment has been garbage collected.
		 */
		public Fragment getFragment(int i) {
			Fragment f = null;
			WeakReference<Fragment> ref = fragmentRefs.get(i);
			
			if (ref != null)
				f = ref.get();
			
			return f;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Load an ad onto the layout
		findViewById(R.id.contentAdLayout);
		// Repeats the ad preload that onCreate performs.
		int adNetwork = AppConfig.ContentAd.type;
		AdManager.preloadAds();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	protected void onRestoreInstanceState(Bundle state) {
		if (state != null) {
			// A bundle without the key turns captions on; the value is read before the base class
			// restores the fragments.
			captionsVisible = state.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Stored under the same key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
}

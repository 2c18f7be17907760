/*
 * Exercises the screen that chooses the wallpaper source and the gallery of bundled wallpapers
 * under Robolectric. A small content provider registered for the "media" authority answers the
 * picker's content URI, with one row or none depending on its static path field, which setUp
 * clears before each test. The pick helper clicks the system item, checks the outgoing image
 * request and feeds a result back. Tests then read the stored mode and path through settings(),
 * the tick views and the latest toast. The gallery test runs AsyncTask work inline, so thumbnails
 * and the preview are set before anything is asserted.
 */
package com.belsaren.underwaterlivelock;

import static com.belsaren.underwaterlivelock.TestSupport.drawn;
import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChoiceTest {

	/** The media store as the picker's content URI reaches it: one DATA row, or none. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static so a test can set it before calling pick, and the provider instance Robolectric
		 * creates still sees it. Null makes query return a cursor with no rows, which the failure
		 * test relies on.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds a single value, so this only matches a projection of exactly one
			// column, such as the image path column the picker asks for.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Any content URI with the "media" authority reaches the provider registered in setUp; query
	 * never reads the trailing id.
	 */
	private static final Uri MEDIA_IMAGE = Uri.parse("content://media/external/images/media/7");

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		// The field is static and outlives each test, so it is cleared here before the provider is
		// registered again.
		MediaStoreProvider.path = null;
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** Asks for an image through the system item, then hands the picker's answer back. */
	private static void pick(WallpaperSettingActivity activity, int resultCode, Uri picked) {
		activity.findViewById(R.id.item_sys_wallpaper).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, request.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		// The data Intent carries the URI even for RESULT_CANCELED, so the cancel case checks that
		// the activity looks at the result code and not only at the data.
		shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().setData(picked));
	}

	private static WallpaperSettingActivity openSource() {
		return Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
	}

	private static void assertMode(WallpaperSettingActivity activity, int mode) {
		assertEquals(mode, settings().getWallpaperMode());
		// Mode 0 shows only the app tick and mode 1 shows only the system tick; any other mode
		// would expect both to be GONE.
		assertEquals(mode == 0 ? View.VISIBLE : View.GONE, activity.appTick.getVisibility());
		assertEquals(mode == 1 ? View.VISIBLE : View.GONE, activity.sysTick.getVisibility());
	}

	@Test
	public void pickedFileOrMediaImageIsStoredAsModeOne() throws Exception {
		File file = TestSupport.pickedImage();
		WallpaperSettingActivity activity = openSource();
		assertMode(activity, 0);
		// A file URI is stored as its own path. The second pick uses a content URI, whose path
		// comes from the provider's single row.
		pick(activity, Activity.RESULT_OK, Uri.fromFile(file));
		assertMode(activity, 1);
		assertEquals(file.getPath(), settings().getWallpaperPath());
		assertEquals("Set success", ShadowToast.getTextOfLatestToast());

		File media = TestSupport.pickedImage();
		MediaStoreProvider.path = media.getPath();
		pick(activity, Activity.RESULT_OK, MEDIA_IMAGE);
		assertEquals(media.getPath(), settings().getWallpaperPath());
	}

	@Test
	public void missingFileEmptyQueryAndCancelStoreNothing() throws Exception {
		WallpaperSettingActivity activity = openSource();
		// A file that does not exist gives "Set failed". ShadowToast.reset between picks makes
		// each check see only the newest toast.
		pick(activity, Activity.RESULT_OK, Uri.fromFile(new File("/no/such/picture.png")));
		assertEquals("Set failed", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pick(activity, Activity.RESULT_OK, MEDIA_IMAGE);
		assertEquals("Set failed", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A cancelled pick with a real file shows no toast and leaves mode 0 and the path unset.
		pick(activity, Activity.RESULT_CANCELED, Uri.fromFile(TestSupport.pickedImage()));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertMode(activity, 0);
		assertNull(settings().getWallpaperPath());
	}

	@Test
	public void appItemOpensTheGalleryOrLeavesModeOne() {
		// Starting in mode 1, the first click only switches to mode 0 and opens nothing. A second
		// click, made while already in mode 0, opens the gallery activity.
		settings().setWallpaperMode(1);
		WallpaperSettingActivity activity = openSource();
		assertMode(activity, 1);
		activity.findViewById(R.id.item_app_wallpaper).performClick();
		assertMode(activity, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.item_app_wallpaper).performClick();
		assertEquals(WallpaperSettingAppActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static boolean animating(View wallpaperView) throws Exception {
		// Reads the private animHandler field by reflection. A pending message with what 0 is
		// taken to mean the animation is running.
		Field field = wallpaperView.getClass().getDeclaredField("animHandler");
		field.setAccessible(true);
		return ((Handler) field.get(wallpaperView)).hasMessages(0);
	}

	@Test
	public void galleryMarksShowsAndStoresTheChosenWallpaper() throws Exception {
		// Runs AsyncTask work on the calling thread, so thumbnails and the preview are loaded
		// before the assertions below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Index 5 must be the only marked child, with a bottom margin of 15, and the preview must
		// show bg06. The test expects the resource number to be the index plus one, as 8 gives
		// bg09 below.
		settings().setWallpaper(5);
		ActivityController<WallpaperSettingAppActivity> controller =
				Robolectric.buildActivity(WallpaperSettingAppActivity.class).setup();
		WallpaperSettingAppActivity activity = controller.get();
		assertEquals(DeviceHelper.wallpaperIds.length, activity.gallery.getChildCount());
		for (int i = 0; i < activity.gallery.getChildCount(); i++) {
			PreviewItemView item = (PreviewItemView) activity.gallery.getChildAt(i);
			assertNotNull(item.thumbnail.getDrawable());
			assertEquals(i == 5 ? View.VISIBLE : View.GONE, item.selectedMark.getVisibility());
			assertEquals(i == 5 ? 15 : 0, ((LinearLayout.LayoutParams) item.getLayoutParams()).bottomMargin);
		}
		assertTrue(drawn(activity.preview).startsWith("Bitmap for resource:com.belsaren.underwaterlivelock:drawable/bg06"));
		assertEquals(0, activity.scrollView.getScrollX());
		// The scroll starts at 0 and reaches 4 * 90 = 360 only after 200 ms of queued work has
		// run, so the scroll is posted and not done during setup.
		TestSupport.idle(200);
		assertEquals(4 * 90, activity.scrollView.getScrollX());

		// Clicking child 8 stores 8, moves the mark from child 5 to child 8 and redraws the
		// preview.
		activity.gallery.getChildAt(8).performClick();
		assertEquals(8, settings().getWallpaper());
		assertEquals(View.VISIBLE, ((PreviewItemView) activity.gallery.getChildAt(8)).selectedMark.getVisibility());
		assertEquals(View.GONE, ((PreviewItemView) activity.gallery.getChildAt(5)).selectedMark.getVisibility());
		assertTrue(drawn(activity.preview).startsWith("Bitmap for resource:com.belsaren.underwaterlivelock:drawable/bg09"));

		assertTrue(animating(activity.preview));
		// Pausing and stopping the activity must remove the pending animation message.
		controller.pause().stop();
		assertFalse(animating(activity.preview));
	}
}

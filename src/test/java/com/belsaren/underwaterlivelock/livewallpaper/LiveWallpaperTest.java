/*
 * Tests the live wallpaper service and its FishWallpaperEngine by calling the engine directly.
 * showEngine resolves the service from the manifest and checks its permission and metadata. It
 * then calls onCreate, onSurfaceChanged at 320x480 and onVisibilityChanged(true) in that order, as
 * the wallpaper host does. The frame helper draws one scene onto a shadow Canvas and returns its
 * text description, which tests search for resource names. Frame scheduling is checked by
 * reflection on AnimatedEngine's private handler and frameTask, and setting changes reach a
 * running engine through a broadcast that carries an int "setting" extra.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import static com.belsaren.underwaterlivelock.TestSupport.count;
import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.belsaren.underwaterlivelock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

	private static final String SETTING_CHANGE = "com.belsaren.action.setting_change";

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/** Creates the service and its engine, and calls the engine as the wallpaper host does. */
	private static FishWallpaperEngine showEngine() {
		// This resolves only if the manifest declares the service with the WallpaperService
		// interface action. The asserts then pin the class name, the bind permission and the
		// wallpaper metadata key.
		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ServiceInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
		assertEquals(LiveWallpaper.class.getName(), info.name);
		assertEquals("android.permission.BIND_WALLPAPER", info.permission);
		assertTrue(info.metaData.containsKey(WallpaperService.SERVICE_META_DATA));
		LiveWallpaper service = Robolectric.buildService(LiveWallpaper.class).create().get();
		FishWallpaperEngine engine = (FishWallpaperEngine) service.onCreateEngine();
		// The surface size is given before visibility, so the engine knows it is 320x480 when it
		// starts drawing.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 480);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static String frame(FishWallpaperEngine engine) {
		Canvas canvas = new Canvas();
		// Each call draws one frame. The touch test shows it also moves the sprites, so calling it
		// repeatedly advances the scene.
		engine.drawScene(canvas);
		return shadowOf(canvas).getDescription();
	}

	private static boolean framesScheduled(AnimatedEngine engine) throws Exception {
		// The fields are looked up on AnimatedEngine.class because getDeclaredField does not
		// search superclasses, and the engine passed in is a FishWallpaperEngine.
		return ((Handler) field(engine, "handler")).hasCallbacks((Runnable) field(engine, "frameTask"));
	}

	private static Object field(AnimatedEngine engine, String name) throws Exception {
		Field field = AnimatedEngine.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(engine);
	}

	private static void setting(int which) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SETTING_CHANGE).putExtra("setting", which));
		// Idling after the broadcast lets the engine's receiver run before the caller asserts.
		TestSupport.idle(0);
	}

	@Test
	public void visibleEngineDrawsBackgroundFishAndBubblesEvery40ms() throws Exception {
		// Index 10 draws bg11, and six fish are built. The bubble count is 15 here and in every
		// other test, whatever total is set. The scene starts with a fill of -16777216, which is
		// opaque black, followed by the bitmap scaled to 320x480.
		settings().setWallpaper(10);
		settings().setTotalNum(6);
		FishWallpaperEngine engine = showEngine();
		assertEquals(6, engine.fishes.size());
		assertEquals(15, engine.bubbles.size());
		String scene = frame(engine);
		assertTrue(scene, scene.contains("draw color -16777216\nBitmap for resource:com.belsaren."
				+ "underwaterlivelock:drawable/bg11 at (0.0,0.0) with height=480.0 and width=320.0"));
		assertEquals(6, count(scene, "drawable/fish"));
		assertEquals(15, count(scene, "drawable/icon_bubble1"));
		// Turning the surface to 480x320 keeps 15 bubbles, so a size change does not add a second
		// set.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 320);
		assertEquals(15, engine.bubbles.size());

		assertTrue(framesScheduled(engine));
		// After 40 ms the frame has run and queued the next one. Hiding the engine, or destroying
		// the surface while it is visible, removes the pending frame.
		TestSupport.idle(40);
		assertTrue(framesScheduled(engine));
		engine.onVisibilityChanged(false);
		assertFalse(framesScheduled(engine));
		engine.onVisibilityChanged(true);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertFalse(framesScheduled(engine));
	}

	@Test
	public void pickedImageIsTheBackgroundAndAMissingOneFallsBackToTheBundled() throws Exception {
		File picked = TestSupport.pickedImage();
		// Mode 1 with an existing path draws that file. When the path no longer exists, the
		// bundled wallpaper at index 1 (bg02) is drawn instead.
		settings().setWallpaperMode(1);
		settings().setWallpaper(1);
		settings().setWallpaperPath(picked.getPath());
		assertTrue(frame(showEngine()).contains("\nBitmap for file:" + picked.getPath()));

		settings().setWallpaperPath(picked.getPath() + ".missing");
		assertTrue(frame(showEngine()).contains("\nBitmap for resource:com.belsaren.underwaterlivelock:drawable/bg02"));
	}

	@Test
	public void touchBubblesRiseAndAreRemovedAboveTheTop() {
		FishWallpaperEngine engine = showEngine();
		long now = SystemClock.uptimeMillis();
		// Down, move and up at (100, 60) raise the bubble count from 15 to 25.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 60, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 60, 0));
		assertEquals(25, engine.bubbles.size());
		// The slowest bubble rises 5 px a frame from y 60; the scene's own bubbles stay.
		for (int i = 0; i < 20; i++) {
			frame(engine);
		}
		// Twenty frames at 5 px each is 100 px, enough to carry every touch bubble past the top
		// from y 60. Every bubble left has repeat false.
		assertEquals(15, engine.bubbles.size());
		for (Object bubble : engine.bubbles) {
			assertFalse(((Sprite) bubble).repeat);
		}
	}

	@Test
	public void settingBroadcastsRebuildAndToggleTheLayersUntilDestroyed() {
		FishWallpaperEngine engine = showEngine();
		// Settings are written before each broadcast because the engine reads them when the
		// broadcast arrives. Setting 0 rebuilds the fish, 1 switches the fish layer and 2 switches
		// the bubble layer.
		settings().setTotalNum(3);
		setting(0);
		assertEquals(3, engine.fishes.size());
		settings().setAnimateFish(false);
		setting(1);
		settings().setAnimateBubble(false);
		setting(2);
		String scene = frame(engine);
		assertEquals(0, count(scene, "drawable/fish"));
		assertEquals(0, count(scene, "drawable/icon_bubble1"));

		// Destroying the engine must unregister its broadcast receiver.
		engine.onDestroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(SETTING_CHANGE)).isEmpty());
	}
}

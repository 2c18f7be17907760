package com.belsaren.underwaterlivelock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The app keeps process-wide singletons built from the first context they see; each Robolectric
 * test has a new application, so they are dropped before every test. The unlock sound is
 * registered with the host's media stand-in, as Robolectric's MediaPlayer shadow asks.
 */
public final class TestSupport {

	public static void resetSingletons() throws Exception {
		set(SettingsStore.class, "instance", null);
		set(DeviceHelper.class, "player", null);
		set(DeviceHelper.class, "vibrator", null);
		set(com.belsaren.underwaterlivelock.livewallpaper.FishFactory.class, "instance", null);
		Context context = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.unlock), new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	public static SettingsStore settings() {
		return SettingsStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The unlock sound's player, or null when none was ever created. */
	public static MediaPlayer unlockPlayer() throws Exception {
		Field field = DeviceHelper.class.getDeclaredField("player");
		field.setAccessible(true);
		return (MediaPlayer) field.get(null);
	}

	/** How long the phone last vibrated, or 0 when it did not. */
	public static long vibratedMillis() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		return shadowOf(vibrator).isVibrating() ? shadowOf(vibrator).getMilliseconds() : 0;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What drawing the view puts on a canvas, as the host's canvas records it. */
	public static String drawn(View view) {
		Canvas canvas = new Canvas();
		view.draw(canvas);
		return shadowOf(canvas).getDescription();
	}

	/** Taps digits on the passcode pad under root, as its keypad grid hands them on. */
	public static void type(View root, String digits) {
		GridView keyboard = (GridView) root.findViewById(R.id.page_code_keyboard);
		for (char digit : digits.toCharArray()) {
			int position = digit == '0' ? 10 : digit - '1';
			View cell = keyboard.getAdapter().getView(position, null, keyboard);
			keyboard.performItemClick(cell, position, position);
		}
	}

	/** How many of the pad's entry dots under root are filled. */
	public static int filledDots(View root) {
		ViewGroup dots = (ViewGroup) root.findViewById(R.id.page_code_input_index);
		int filled = 0;
		for (int i = 0; i < dots.getChildCount(); i++) {
			Drawable dot = ((ImageView) dots.getChildAt(i)).getDrawable();
			if (shadowOf(dot).getCreatedFromResId() == R.drawable.white_point_sel) {
				filled++;
			}
		}
		return filled;
	}

	/** An image file as a picker would name it: a copy of one of the app's wallpapers. */
	public static File pickedImage() throws Exception {
		File picked = File.createTempFile("picked", ".png");
		picked.deleteOnExit();
		Files.copy(new File("src/main/res/drawable/bg09.png").toPath(), picked.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return picked;
	}

	public static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}

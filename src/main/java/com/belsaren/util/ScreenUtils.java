/*
 * Maps pixel counts to five size bands and back, caches the screen's band in cachedScreenLevel,
 * and converts dp to pixels.
 */
package com.belsaren.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	public static int cachedScreenLevel = 0;

	/**
	 * Not a true resolution group but used for scaling factors.
	 */
	public static int pixelsToLevel(int pixels) {
		// Band limits are 153,600, 307,200, 480,000 and 1,296,000 pixels, and anything above is
		// level 5; a 720x1280 screen (921,600 pixels) is level 4.
		if (pixels <= 480 * 320)
			return 1;
		else if (pixels <= 640 * 480)
			return 2;
		else if (pixels <= 800 * 600)
			return 3;
		else if (pixels <= 1440 * 900)
			return 4;
		else
			return 5;
	}

	public static int getScreenLevel(Context context) {
		if (cachedScreenLevel > 0) {
			return cachedScreenLevel;
		}
		// Later calls reuse the cached level while it stays above 0; width*height is the same in
		// either orientation.
		cachedScreenLevel = 2;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		int pixels = width * height;

		cachedScreenLevel = pixelsToLevel(pixels);
		return cachedScreenLevel;
	}

	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The cast truncates: 3 dp at density 1.5 gives 4.5, which is returned as 4.
		int px = (int) (dp * displayMetrics.density);
		return px;
	}

	/**
	 * Each level maps to the top of its band, except 5, which gets 1920*1080. Values outside 1 to
	 * 5 give 0, which both decoders treat as failure.
	 */
	public static int levelToPixels(int level) {
		switch (level) {
		case 1:
			return 480 * 320;
		case 2:
			return 640 * 480;
		case 3:
			return 800 * 600;
		case 4:
			return 1440 * 900;
		case 5:
			return 1920 * 1080;
		default:
			return 0;
		}
	}
}

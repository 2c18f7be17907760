package com.belsaren.lib.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

	/**
	 * Converts a value in the given TypedValue unit (dip, sp, ...) to pixels on this display.
	 */
	public static float toPixels(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}
}

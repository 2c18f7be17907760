/*
 * Debug-logs any object, null included, under one fixed tag.
 */
package com.belsaren.util;

import android.util.Log;

public class LogUtils {

	public static void log(Object message) {
		Log.d("UnderwaterLiveLock", String.valueOf(message));
	}
}

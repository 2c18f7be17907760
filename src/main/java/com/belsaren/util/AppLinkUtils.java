/*
 * Builds intents and starts them from the given activity. share wraps a plain-text send in a
 * chooser titled by the caller. The three store methods all end in openStore, which views a
 * market: URI.
 */
package com.belsaren.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends text to other apps and opens store pages.
 */
public class AppLinkUtils {

	public static void share(Activity activity, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * The page opened is always the detail page of the calling activity's own package.
	 */
	public static void rateApp(Activity activity) {
		openAppByPackage(activity, activity.getPackageName());
	}

	public static void openDeveloperPage(Activity activity, String publisher) {
		openStore(activity, "market://search?q=pub:" + publisher);
	}

	public static void openAppByPackage(Activity activity, String packageName) {
		openStore(activity, "market://details?id=" + packageName);
	}

	private static void openStore(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}

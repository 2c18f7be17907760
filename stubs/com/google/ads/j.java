/*
 * Stand-in for the ad SDK's interstitial ad, under the name MainActivity uses. The ad SDK is not
 * served and there is no ad network here, so it loads and shows no ad and calls no listener.
 */
package com.google.ads;

import android.app.Activity;

public class j implements a_2 {

	public j(Activity activity, String adUnitId) {
	}

	/** Sets the ad listener; with no ad ever loaded it is never called. */
	public void a(c_2 listener) {
	}

	/** Loads an ad: there is no ad network, so nothing is loaded. */
	public void a(d_2 request) {
	}

	/** Shows the loaded ad: there is none. */
	public void a() {
	}
}

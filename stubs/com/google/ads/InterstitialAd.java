/*
 * Stand-in for the ad SDK's interstitial ad, which MainActivity loads. The ad SDK is not served
 * and there is no ad network here, so it loads and shows no ad and calls no listener.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	/** Sets the ad listener; with no ad ever loaded it is never called. */
	public void setAdListener(AdListener listener) {
	}

	/** Loads an ad: there is no ad network, so nothing is loaded. */
	public void loadAd(AdRequest request) {
	}

	/** Shows the loaded ad: there is none. */
	public void show() {
	}
}

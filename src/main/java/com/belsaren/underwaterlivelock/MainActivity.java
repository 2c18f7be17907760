/*
 * Home screen. onCreate requests an interstitial ad that is shown as soon as it loads, builds a
 * hidden RateView over the content, binds the menu items and starts KeyguardService. onClick
 * routes each menu item to an activity, a share, the rating page or another package. The rating
 * prompt is scheduled on launches after the first while no comment is recorded. Back presses also
 * show it before allowing exit, until the comment is done or rateDismissed is set.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.belsaren.popup.RateView;
import com.belsaren.util.AppLinkUtils;
import com.belsaren.util.LogUtils;
import com.belsaren.underwaterlivelock.service.KeyguardService;

public class MainActivity extends Activity implements View.OnClickListener, AdListener {
	InterstitialAd interstitialAd;
	RateView rateView;
	boolean rateDismissed = false;

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd(new AdRequest());
	}

	@Override
	public void onReceiveAd(Ad ad) {
		LogUtils.log("onReceiveAd");
		interstitialAd.show();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	private void openActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	private void initPlaceholder() {
		
	}

	private void bindClickListeners() {
		findViewById(R.id.item_preview).setOnClickListener(this);
		findViewById(R.id.item_setting).setOnClickListener(this);
		findViewById(R.id.item_share).setOnClickListener(this);
		findViewById(R.id.item_rate).setOnClickListener(this);
		findViewById(R.id.item_more_app).setOnClickListener(this);
		findViewById(R.id.item_set_live_wallpaper).setOnClickListener(this);
		findViewById(R.id.item_app_fireflies).setOnClickListener(this);
		findViewById(R.id.item_app_dandelion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.item_preview == v.getId()) {
			openActivity(PreviewActivity.class);
		} else if (v.getId() == R.id.item_setting) {
			openActivity(SettingActivity.class);
		} else if (v.getId() == R.id.item_share) {
			AppLinkUtils.share(this, getResources().getString(R.string.str_share_title),
					getResources().getString(R.string.str_share_content) + getPackageName());
		} else if (v.getId() == R.id.item_rate) {
			// The comment flag is recorded before the store page opens, so the prompt stops
			// appearing even if the user leaves without rating.
			SettingsStore.getInstance(getApplicationContext()).setCommentDone();
			AppLinkUtils.rateApp(this);
		} else if (v.getId() == R.id.item_more_app) {
			AppLinkUtils.openDeveloperPage(this, "sample_publisher");
		} else if (v.getId() == R.id.item_set_live_wallpaper) {
			DeviceHelper.openWallpaperChooser(this);
		} else if (v.getId() == R.id.item_app_fireflies) {
			AppLinkUtils.openAppByPackage(this, "com.belsaren.fireflieslivewallpaper");
		} else if (v.getId() == R.id.item_app_dandelion) {
			AppLinkUtils.openAppByPackage(this, "com.belsaren.dandelionscreenlock");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadInterstitialAd();
		// setContentView has to run before showRateView: the rate view is added to the content
		// frame after the layout, so it is stacked on top of it. rateView must also exist before
		// the postDelayed call below and before any back press.
		setContentView(R.layout.activity_main);
		showRateView();
		initPlaceholder();
		bindClickListeners();
		startKeyguardService();
		// The first launch only clears the first-time flag. From the second launch on, if no
		// comment is recorded, ShowRateRunnable is posted on rateView with a 500 ms delay.
		if (SettingsStore.getInstance(getApplicationContext()).isFirstTime()) {
			SettingsStore.getInstance(getApplicationContext()).setFirstTime(false);
		} else {
			LogUtils.log(SettingsStore.getInstance(getApplicationContext()).isCommentDone());
			if (!SettingsStore.getInstance(getApplicationContext()).isCommentDone()) {
				rateView.postDelayed(new ShowRateRunnable(this), 500L);
			}
		}
	}

	private void startKeyguardService() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), KeyguardService.class);
		startService(intent);
	}

	@Override
	public void onBackPressed() {
		// While the prompt is visible, the back press is swallowed entirely. Otherwise the
		// activity closes normally only if the comment is done or rateDismissed is true; in any
		// other case the back press reveals the prompt and wires its yes and later buttons
		// instead.
		if (rateView.getVisibility() != View.VISIBLE) {
			if (SettingsStore.getInstance(getApplicationContext()).isCommentDone() || rateDismissed) {
				super.onBackPressed();
			} else {
				rateView.setVisibility(View.VISIBLE);
				rateView.setButtonListeners(new ExitClickListener(this),
						new FinishClickListener(this));
			}
		}
	}

	private void showRateView() {
		// The null check keeps a single RateView per activity instance; it is attached immediately
		// and hidden with GONE so it takes no space until shown.
		if (rateView == null) {
			rateView = new RateView(this, null);
			rateView.showIn(this);
			rateView.setVisibility(View.GONE);
		}
	}

}

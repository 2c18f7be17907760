/*
 * Robolectric tests for the main menu activity: what launching starts, the store and share links
 * its items open, and the rate prompt. That prompt appears after a delay on later launches, or on
 * the first back press. Each test starts from fresh singletons so stored flags from one test
 * cannot leak into the next. Tests either launch fresh or first mark the app as already run.
 */
package com.belsaren.underwaterlivelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belsaren.underwaterlivelock.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belsaren.res.ViewResIds;
import com.belsaren.underwaterlivelock.service.KeyguardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clearing the first-time flag before setup makes the activity take its later-launch path,
	 * which schedules the rate prompt.
	 */
	private static MainActivity launchAgain() {
		TestSupport.settings().setFirstTime(false);
		return launch();
	}

	/**
	 * Returns the next activity intent the shadow recorded after the click, or null if none was
	 * started; each call consumes one recorded intent.
	 */
	private static Intent click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsMenuAndStartsLockService() {
		MainActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.item_setting).getVisibility());
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(KeyguardService.class.getName(), service.getComponent().getClassName());
		assertEquals(View.GONE, activity.rateView.getVisibility());
		// The rate prompt must be the parent of the view found by ViewResIds.layout, so the prompt
		// wraps that layout.
		assertEquals(activity.rateView, activity.findViewById(ViewResIds.layout).getParent());
	}

	@Test
	public void previewAndSettingsOpenTheirScreens() {
		MainActivity activity = launch();
		assertEquals(PreviewActivity.class.getName(),
				click(activity, R.id.item_preview).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(),
				click(activity, R.id.item_setting).getComponent().getClassName());
	}

	@Test
	public void setLiveWallpaperSendsTheChooser() {
		Intent intent = click(launch(), R.id.item_set_live_wallpaper);
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", intent.getAction());
	}

	@Test
	public void shareSendsTextEndingInThePackage() {
		MainActivity activity = launch();
		Intent chooser = click(activity, R.id.item_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser built by AppLinkUtils.share carries the real send intent as its EXTRA_INTENT
		// extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(activity.getString(R.string.str_share_content)));
		assertTrue(text.endsWith(activity.getPackageName()));
	}

	@Test
	public void rateMarksDoneAndOpensTheStorePage() {
		MainActivity activity = launch();
		Intent intent = click(activity, R.id.item_rate);
		// The menu rate item uses the same store URI as AppLinkUtils.rateApp and must also store
		// the comment flag.
		assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
		assertTrue(SettingsStore.getInstance(activity).isCommentDone());
	}

	@Test
	public void moreAppsAndSisterAppsOpenStorePages() {
		MainActivity activity = launch();
		// The developer page is a market search on the publisher name; the other two items open
		// detail pages of fixed package ids.
		assertEquals("market://search?q=pub:sample_publisher",
				click(activity, R.id.item_more_app).getDataString());
		assertEquals("market://details?id=com.belsaren.fireflieslivewallpaper",
				click(activity, R.id.item_app_fireflies).getDataString());
		assertEquals("market://details?id=com.belsaren.dandelionscreenlock",
				click(activity, R.id.item_app_dandelion).getDataString());
	}

	@Test
	public void firstLaunchOnlyClearsTheFirstTimeFlag() {
		MainActivity activity = launch();
		// A first launch schedules no prompt: after a full second of idle time the view is still
		// gone.
		idle(1000);
		assertFalse(SettingsStore.getInstance(activity).isFirstTime());
		assertEquals(View.GONE, activity.rateView.getVisibility());
	}

	@Test
	public void laterLaunchShowsThePromptAfter500ms() {
		MainActivity activity = launchAgain();
		// Setting the activity up already takes some 30 ms of the host's clock.
		idle(400);
		// At 400 ms plus the setup time the prompt is still hidden; the next 100 ms crosses 500
		// ms, so the delay lies between those two points.
		assertEquals(View.GONE, activity.rateView.getVisibility());
		idle(100);
		assertEquals(View.VISIBLE, activity.rateView.getVisibility());

		// The later button hides the prompt without storing the comment flag.
		activity.findViewById(ViewResIds.rate_btn_later).performClick();
		assertEquals(View.GONE, activity.rateView.getVisibility());
		assertFalse(SettingsStore.getInstance(activity).isCommentDone());
		// Once shown, back press leaves without showing it again.
		activity.onBackPressed();
		// Showing the prompt set rateDismissed, so back press now finishes instead of prompting
		// again.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promptRateButtonMarksDoneAndOpensTheStore() {
		MainActivity activity = launchAgain();
		// Idling exactly 500 ms is enough because the setup time is already on the clock.
		idle(500);
		activity.findViewById(ViewResIds.rate_btn_yes).performClick();
		assertEquals(View.GONE, activity.rateView.getVisibility());
		assertTrue(SettingsStore.getInstance(activity).isCommentDone());
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void laterLaunchWithRatingDoneShowsNoPrompt() {
		// With the comment flag already set no prompt is scheduled and back press finishes at
		// once.
		TestSupport.settings().setCommentDone();
		MainActivity activity = launchAgain();
		idle(1000);
		assertEquals(View.GONE, activity.rateView.getVisibility());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backPressShowsThePromptWhoseRateButtonFinishes() {
		MainActivity activity = launch();
		// On a first launch the first back press shows the prompt instead of finishing.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.rateView.getVisibility());
		// A second back press while it shows does nothing.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.findViewById(ViewResIds.rate_btn_yes).performClick();
		assertTrue(SettingsStore.getInstance(activity).isCommentDone());
		// Rating from this prompt both opens the store page and finishes the activity.
		assertTrue(activity.isFinishing());
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backPressPromptLaterButtonFinishesWithoutRating() {
		MainActivity activity = launch();
		activity.onBackPressed();
		activity.findViewById(ViewResIds.rate_btn_later).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(SettingsStore.getInstance(activity).isCommentDone());
		// The later button finishes the activity without opening any store page.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

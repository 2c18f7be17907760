/*
 * Tests the lock view as hosted by PreviewActivity. open builds the activity through setup and
 * keeps the controller, so tests can drive the lifecycle and treat isFinishing as the sign that
 * the lock was dismissed. Pager item 1 is the clock page. Item 0 is the passcode pad when a
 * passcode is stored; with no passcode, moving to item 0 dismisses the lock. The tests cover the
 * clock text and its tick receiver, the stepping unlock tip, sound and vibration on dismiss, the
 * pad's digit, cancel, wrong-code and emergency behaviour, and the animated wallpaper with its
 * fish and bubble switches and picked image.
 */
package com.belsaren.underwaterlivelock.view;

import static com.belsaren.underwaterlivelock.TestSupport.count;
import static com.belsaren.underwaterlivelock.TestSupport.drawn;
import static com.belsaren.underwaterlivelock.TestSupport.filledDots;
import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static com.belsaren.underwaterlivelock.TestSupport.type;
import static com.belsaren.underwaterlivelock.TestSupport.unlockPlayer;
import static com.belsaren.underwaterlivelock.TestSupport.vibratedMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.belsaren.underwaterlivelock.PreviewActivity;
import com.belsaren.underwaterlivelock.R;
import com.belsaren.underwaterlivelock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private ActivityController<PreviewActivity> controller;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	private ISevenLockView open() {
		// setup runs create, start and resume, so the view is attached and the activity is resumed
		// when it is returned.
		controller = Robolectric.buildActivity(PreviewActivity.class).setup();
		return (ISevenLockView) controller.get().findViewById(R.id.preview_lock_view7);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void clockPageShowsTimeDateAndWeekdayAndFollowsTheClock() {
		Calendar now = Calendar.getInstance();
		now.set(2026, Calendar.MARCH, 7, 9, 5, 0);
		// Pinning the clock makes the time, date and weekday text predictable. The expected
		// strings show a zero-padded hour:minute and month/day.
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
		ISevenLockView lockView = open();
		assertEquals(1, lockView.pager.getCurrentItem());
		assertEquals("09:05", text(lockView, R.id.keyguard_time));
		assertEquals("03/07", text(lockView, R.id.keyguard_date));
		assertEquals("Saturday", text(lockView, R.id.keyguard_week));
		Typeface font = ((TextView) lockView.findViewById(R.id.keyguard_week)).getTypeface();
		// The weekday text must use the typeface whose family name ends in font2.ttf.
		assertTrue(((ShadowTypeface) Shadow.extract(font)).getFontDescription().getFamilyName().endsWith("font2.ttf"));

		// One minute later plus a TIME_TICK broadcast changes 09:05 to 09:06, so the page updates
		// on the tick. Destroying the activity must unregister that receiver.
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis() + 60000);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		TestSupport.idle(0);
		assertEquals("09:06", text(lockView, R.id.keyguard_time));

		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
	}

	@Test
	public void unlockTipStepsItsHighlightAlongTheText() {
		ISevenLockView lockView = open();
		SlideTextView tip = null;
		// If the clock page has several SlideTextView children, the last one found is kept.
		for (int i = 0; i < lockView.clockPageView.getChildCount(); i++) {
			if (lockView.clockPageView.getChildAt(i) instanceof SlideTextView) {
				tip = (SlideTextView) lockView.clockPageView.getChildAt(i);
			}
		}
		String tips = lockView.getResources().getString(R.string.str_unlock_tips);
		Canvas first = new Canvas();
		tip.draw(first);
		// Each draw first writes the whole text, then one highlighted character. The first draw
		// highlights index 0 and the second index 1, so each draw moves the highlight by one
		// character.
		assertEquals(tips, shadowOf(first).getDrawnTextEvent(0).text);
		assertEquals(tips.substring(0, 1), shadowOf(first).getDrawnTextEvent(1).text);
		Canvas second = new Canvas();
		tip.draw(second);
		assertEquals(tips.substring(1, 2), shadowOf(second).getDrawnTextEvent(1).text);

		// Message 0 stays pending while the activity is live, and destroying the activity removes
		// it.
		assertTrue(tip.animHandler.hasMessages(0));
		controller.pause().stop().destroy();
		assertFalse(tip.animHandler.hasMessages(0));
	}

	@Test
	public void swipeWithoutPasscodeDismissesWithSoundAndVibration() throws Exception {
		ISevenLockView lockView = open();
		// With no passcode, the clock page sits in the pager and the pad is not attached. Moving
		// to item 0 finishes the activity, starts the unlock sound and vibrates for 30 ms.
		assertSame(lockView.pager, ((View) lockView.clockPageView).getParent());
		assertNull(lockView.pageCode.getParent());
		lockView.pager.setCurrentItem(0);
		assertTrue(controller.get().isFinishing());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(unlockPlayer()).getState());
		assertEquals(30, vibratedMillis());
	}

	@Test
	public void dismissStaysSilentWithSoundAndVibrationOff() throws Exception {
		// With both switches off, dismissing creates no unlock player and vibrates for 0 ms.
		settings().setSoundEnabled(false);
		settings().setVibrateEnabled(false);
		ISevenLockView lockView = open();
		lockView.pager.setCurrentItem(0);
		assertTrue(controller.get().isFinishing());
		assertNull(unlockPlayer());
		assertEquals(0, vibratedMillis());
	}

	@Test
	public void storedPasscodeOnThePadDismissesTheLock() {
		settings().setPasscode("1290");
		ISevenLockView lockView = open();
		// With a stored passcode the pad joins the pager, and page 0 shows it without finishing
		// the activity.
		assertSame(lockView.pager, lockView.pageCode.getParent());
		lockView.setPage(0);
		assertFalse(controller.get().isFinishing());
		assertEquals(12, lockView.pageCode.keyboard.getAdapter().getCount());
		type(lockView.pageCode, "129");
		// Positions 9 and 11 of the 12-cell pad add no digit, so the input stays "129" with three
		// filled dots out of four.
		for (int blank : new int[] {9, 11}) {
			View cell = lockView.pageCode.keyboard.getAdapter().getView(blank, null, lockView.pageCode.keyboard);
			lockView.pageCode.keyboard.performItemClick(cell, blank, blank);
		}
		assertEquals("129", lockView.pageCode.input);
		assertEquals(3, filledDots(lockView.pageCode));
		assertEquals(4, lockView.pageCode.indexLayout.getChildCount());
		// The fourth digit completes "1290" and dismisses the lock.
		type(lockView.pageCode, "0");
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void wrongPasscodeShakesVibratesAndClears() {
		settings().setPasscode("1290");
		ISevenLockView lockView = open();
		// Four wrong digits start an animation on the dot row, vibrate for 200 ms and clear the
		// input and dots, and the activity keeps running.
		type(lockView.pageCode, "1291");
		assertFalse(controller.get().isFinishing());
		assertNotNull(lockView.pageCode.indexLayout.getAnimation());
		assertEquals(200, vibratedMillis());
		assertEquals("", lockView.pageCode.input);
		assertEquals(0, filledDots(lockView.pageCode));
	}

	@Test
	public void cancelDeletesADigitOrReturnsToTheClock() {
		settings().setPasscode("1290");
		ISevenLockView lockView = open();
		lockView.setPage(0);
		type(lockView.pageCode, "12");
		// With input present, cancel deletes the last digit and stays on page 0. The second cancel
		// empties the input, and the third, with nothing left, returns the pager to the clock at
		// item 1.
		lockView.pageCode.findViewById(R.id.page_code_cancel).performClick();
		assertEquals("1", lockView.pageCode.input);
		assertEquals(1, filledDots(lockView.pageCode));
		assertEquals(0, lockView.pager.getCurrentItem());
		lockView.pageCode.findViewById(R.id.page_code_cancel).performClick();
		lockView.pageCode.findViewById(R.id.page_code_cancel).performClick();
		assertEquals(1, lockView.pager.getCurrentItem());
	}

	@Test
	public void emergencyOpensTheDialer() {
		settings().setPasscode("1290");
		ISevenLockView lockView = open();
		lockView.pageCode.findViewById(R.id.page_code_emergency).performClick();
		// The dialer intent is recorded on the application. Because it needs
		// FLAG_ACTIVITY_NEW_TASK, it is checked as started from a non-activity context.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL_BUTTON, intent.getAction());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void wallpaperDrawsFishAndBubblesFromResumeUntilStop() {
		// Index 4 draws bg05, with seven fish and 15 bubbles.
		settings().setWallpaper(4);
		settings().setTotalNum(7);
		ISevenLockView lockView = open();
		String scene = drawn(lockView.wallpaperView);
		assertTrue(scene, scene.startsWith("Bitmap for resource:com.belsaren.underwaterlivelock:drawable/bg05"));
		assertEquals(7, count(scene, "drawable/fish"));
		assertEquals(15, count(scene, "drawable/icon_bubble1"));

		// The frame message is pending after resume and removed by pause and stop. Restart, start
		// and resume, followed by 30 ms of idling, queue it again, and destroy removes it.
		assertTrue(lockView.wallpaperView.animHandler.hasMessages(0));
		controller.pause().stop();
		assertFalse(lockView.wallpaperView.animHandler.hasMessages(0));
		controller.restart().start().resume();
		TestSupport.idle(30);
		assertTrue(lockView.wallpaperView.animHandler.hasMessages(0));
		controller.pause().stop().destroy();
		assertFalse(lockView.wallpaperView.animHandler.hasMessages(0));
	}

	@Test
	public void fishAndBubblesFollowTheirSwitches() {
		// With both switches off, the scene draws no fish and no bubbles.
		settings().setAnimateFish(false);
		settings().setAnimateBubble(false);
		String scene = drawn(open().wallpaperView);
		assertEquals(0, count(scene, "drawable/fish"));
		assertEquals(0, count(scene, "drawable/icon_bubble1"));
	}

	@Test
	public void pickedImageIsUsedAndAMissingOneFallsBackToTheBundledWallpaper() throws Exception {
		File picked = TestSupport.pickedImage();
		// Mode 1 draws the picked file. The first activity is destroyed before reopening, and a
		// path that no longer exists falls back to bundled index 2 (bg03).
		settings().setWallpaperMode(1);
		settings().setWallpaper(2);
		settings().setWallpaperPath(picked.getPath());
		assertTrue(drawn(open().wallpaperView).startsWith("Bitmap for file:" + picked.getPath()));

		controller.pause().stop().destroy();
		settings().setWallpaperPath(picked.getPath() + ".missing");
		assertTrue(drawn(open().wallpaperView).startsWith(
				"Bitmap for resource:com.belsaren.underwaterlivelock:drawable/bg03"));
	}
}

/*
 * Robolectric tests for the settings screen: its switches, the fish count slider and its links.
 * Stored values are read through TestSupport.settings. Each change is checked in the store and in
 * the setting_change broadcasts, whose setting extra names what changed: 0 for the count, 1 for
 * fish, 2 for bubbles.
 */
package com.belsaren.underwaterlivelock;

import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.belsaren.underwaterlivelock.service.KeyguardService;
import com.belsaren.underwaterlivelock.view.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Returns the most recent broadcast sent through the application; with none sent yet, get(-1)
	 * throws.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	private static boolean sliderOnRight(SwitchView view) {
		// The switch's third child is taken as its slider, which counts as on the right when its
		// ALIGN_PARENT_RIGHT rule is set.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getChildAt(2).getLayoutParams();
		return params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0;
	}

	@Test
	public void switchesShowStoredValuesAndFishAndBubbleTapsBroadcast() {
		settings().setAnimateBubble(false);
		SettingActivity activity = open();
		// With nothing stored, fish animation shows as on, while bubbles were stored off before
		// opening.
		assertTrue(activity.animateFishSwitch.isChecked());
		assertFalse(activity.animateBubbleSwitch.isChecked());

		activity.animateFishSwitch.performClick();
		assertFalse(settings().isAnimateFish());
		// One click flips the stored value, the checked state and the slider position together.
		assertFalse(activity.animateFishSwitch.isChecked());
		assertFalse(sliderOnRight(activity.animateFishSwitch));
		assertEquals("com.belsaren.action.setting_change", lastBroadcast().getAction());
		assertEquals(1, lastBroadcast().getIntExtra("setting", -1));

		activity.animateBubbleSwitch.performClick();
		assertTrue(settings().isAnimateBubble());
		assertTrue(sliderOnRight(activity.animateBubbleSwitch));
		assertEquals(2, lastBroadcast().getIntExtra("setting", -1));
	}

	@Test
	public void enableSwitchTellsTheLockServiceToSwitchTheSystemKeyguard() {
		SettingActivity activity = open();
		// The lock starts enabled; turning it off asks the lock service to enable the system
		// keyguard, and turning it back on asks it to disable that keyguard.
		assertTrue(activity.enableSwitch.isChecked());
		activity.enableSwitch.performClick();
		assertFalse(settings().isEnabled());
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals("com.belsaren.lock.action_enable_sys_keyguard", intent.getAction());
		assertEquals(KeyguardService.class.getName(),
				activity.getPackageManager().resolveService(intent, 0).serviceInfo.name);

		activity.enableSwitch.performClick();
		assertTrue(settings().isEnabled());
		assertEquals("com.belsaren.lock.action_disable_sys_keyguard",
				shadowOf(activity).getNextStartedService().getAction());
	}

	@Test
	public void soundAndVibrationPreviewWhenTurnedOn() throws Exception {
		settings().setSoundEnabled(false);
		settings().setVibrateEnabled(false);
		SettingActivity activity = open();
		assertFalse(activity.soundSwitch.isChecked());
		activity.soundSwitch.performClick();
		activity.vibrateSwitch.performClick();
		assertTrue(settings().isSoundEnabled());
		// Turning sound on plays the unlock sound once as a preview, and turning vibration on
		// vibrates for 30 ms.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(TestSupport.unlockPlayer()).getState());
		assertEquals(30, TestSupport.vibratedMillis());
	}

	@Test
	public void soundAndVibrationStaySilentWhenTurnedOff() throws Exception {
		SettingActivity activity = open();
		activity.soundSwitch.performClick();
		activity.vibrateSwitch.performClick();
		assertFalse(settings().isVibrateEnabled());
		// Switching both off from their starting on state creates no player and starts no
		// vibration.
		assertNull(TestSupport.unlockPlayer());
		assertEquals(0, TestSupport.vibratedMillis());
	}

	@Test
	public void fishCountShowsAtOnceAndIsStoredOnRelease() {
		settings().setTotalNum(12);
		SettingActivity activity = open();
		// A stored count of 12 puts the slider at 12 - 5 = 7.
		assertEquals(7, activity.totalNumSeekBar.getProgress());
		assertEquals("12", activity.totalNumText.getText().toString());
		// setProgress from code updates the text at once to 20 + 5 = 25 but stores nothing.
		activity.totalNumSeekBar.setProgress(20);
		assertEquals("25", activity.totalNumText.getText().toString());
		assertEquals(12, settings().getTotalNum());
		// Ending a drag through the listener stores 25 and broadcasts setting 0.
		shadowOf(activity.totalNumSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.totalNumSeekBar);
		assertEquals(25, settings().getTotalNum());
		assertEquals(0, lastBroadcast().getIntExtra("setting", -1));
	}

	@Test
	public void otherItemsShareAndOpenWallpaperAndPasscodeSettings() {
		SettingActivity activity = open();
		activity.findViewById(R.id.item_share).performClick();
		// The share item goes through the same chooser as the main menu, so the send intent sits
		// in its EXTRA_INTENT extra.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
		activity.findViewById(R.id.item_wallpaper_setting).performClick();
		assertEquals(WallpaperSettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.item_passcode_setting).performClick();
		assertEquals(PinSettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

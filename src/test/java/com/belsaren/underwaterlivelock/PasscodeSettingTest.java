/*
 * Robolectric tests for the passcode menu and the four-digit keypad screen that sets, changes or
 * turns off the passcode. The keypad is opened with an is_turn_off extra and digits are typed
 * through TestSupport.type. Each outcome is read back from the settings store, the tips text, the
 * entry dots' shake animation and the latest toast.
 */
package com.belsaren.underwaterlivelock;

import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static com.belsaren.underwaterlivelock.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeSettingTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/**
	 * The extra selects turning the passcode off (true) or setting or changing it (false).
	 */
	private static KeyboardActivity keyboard(boolean turnOff) {
		Intent intent = new Intent().putExtra("is_turn_off", turnOff);
		return Robolectric.buildActivity(KeyboardActivity.class, intent).setup().get();
	}

	private static String tips(KeyboardActivity activity) {
		return ((TextView) activity.findViewById(R.id.page_code_input_tips)).getText().toString();
	}

	private static View dots(KeyboardActivity activity) {
		return activity.findViewById(R.id.page_code_input_index);
	}

	@Test
	public void menuWithoutPasscodeOffersSettingOneAndTurnOffDoesNothing() {
		// Keeping the controller lets the test pause and resume the same activity so it re-reads
		// the stored passcode.
		ActivityController<PinSettingActivity> controller = Robolectric.buildActivity(PinSettingActivity.class).setup();
		PinSettingActivity activity = controller.get();
		assertEquals(activity.getString(R.string.str_pc_item_set_pc), activity.setPasscodeView.getText().toString());
		// With no passcode, turn-off is drawn in enable_text_color and clicking it starts nothing.
		assertEquals(activity.getResources().getColor(R.color.enable_text_color), activity.turnOffView.getCurrentTextColor());
		activity.turnOffView.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.setPasscodeView.performClick();
		Intent set = shadowOf(activity).getNextStartedActivity();
		assertEquals(KeyboardActivity.class.getName(), set.getComponent().getClassName());
		assertFalse(set.getBooleanExtra("is_turn_off", true));

		settings().setPasscode("1234");
		// Pausing and resuming refreshes the labels from the store, so the item now offers a
		// change and turn-off turns white.
		controller.pause().resume();
		assertEquals(activity.getString(R.string.str_pc_item_change_pc), activity.setPasscodeView.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.white), activity.turnOffView.getCurrentTextColor());
		activity.turnOffView.performClick();
		Intent turnOff = shadowOf(activity).getNextStartedActivity();
		assertEquals(KeyboardActivity.class.getName(), turnOff.getComponent().getClassName());
		assertTrue(turnOff.getBooleanExtra("is_turn_off", false));

		// Back from turning it off, turn-off is greyed and does nothing again.
		settings().setPasscode(null);
		controller.pause().resume();
		assertEquals(activity.getString(R.string.str_pc_item_set_pc), activity.setPasscodeView.getText().toString());
		activity.turnOffView.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void newPasscodeIsChosenConfirmedAndSaved() {
		// Wallpaper index 6 must become the keypad's background, taken from
		// DeviceHelper.wallpaperIds.
		settings().setWallpaper(6);
		KeyboardActivity activity = keyboard(false);
		assertEquals(DeviceHelper.wallpaperIds[6],
				shadowOf(activity.passcodeView.getBackground()).getCreatedFromResId());
		// The emergency button stays hidden while a passcode is being set.
		assertEquals(View.GONE, activity.findViewById(R.id.page_code_emergency).getVisibility());
		assertEquals(activity.getString(R.string.str_passcode_setting_choose_pc), tips(activity));
		type(activity.passcodeView, "1357");
		assertEquals(activity.getString(R.string.str_passcode_setting_confirm_pc), tips(activity));
		// A second entry of the same four digits confirms it; the store then holds 1357 and the
		// screen closes with a success toast.
		type(activity.passcodeView, "1357");
		assertEquals("1357", settings().getPasscode());
		assertEquals(activity.getString(R.string.str_passcode_setting_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mismatchedConfirmationShakesAndGoesBackToChoosing() {
		KeyboardActivity activity = keyboard(false);
		type(activity.passcodeView, "1357");
		type(activity.passcodeView, "1358");
		// A mismatch shakes the dots, empties them and returns to choosing, with nothing saved.
		assertNotNull(dots(activity).getAnimation());
		assertEquals(activity.getString(R.string.str_passcode_setting_choose_pc), tips(activity));
		assertEquals(0, TestSupport.filledDots(activity.passcodeView));
		assertNull(settings().getPasscode());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void changeAsksTheOldPasscodeFirstAndAWrongOneAgain() {
		settings().setPasscode("1234");
		KeyboardActivity activity = keyboard(false);
		assertEquals(activity.getString(R.string.str_passcode_setting_enter_old), tips(activity));
		// When a passcode exists the old one is asked for first; 4321 against 1234 shakes the dots
		// and keeps asking.
		type(activity.passcodeView, "4321");
		assertNotNull(dots(activity).getAnimation());
		assertEquals(activity.getString(R.string.str_passcode_setting_enter_old), tips(activity));
		type(activity.passcodeView, "1234");
		assertEquals(activity.getString(R.string.str_passcode_setting_choose_pc), tips(activity));
		type(activity.passcodeView, "9080");
		type(activity.passcodeView, "9080");
		assertEquals("9080", settings().getPasscode());
	}

	@Test
	public void turnOffClearsThePasscodeAfterTheOldOne() {
		settings().setPasscode("1234");
		KeyboardActivity activity = keyboard(true);
		// Turning off needs only the old passcode, with no new entry, and afterwards the stored
		// passcode is null.
		type(activity.passcodeView, "1234");
		assertNull(settings().getPasscode());
		assertEquals(activity.getString(R.string.str_passcode_setting_turn_off_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}

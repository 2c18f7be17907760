/*
 * Robolectric tests for the pattern lock screen on a 3 by 3 grid, where a pattern is stored as the
 * digit string of cell indexes in drawing order. Touches are synthesised at cell centres. The
 * tests follow the mode field, the tips text and the stored passcode through drawing, confirming,
 * retrying and turning off.
 */
package com.belsaren.underwaterlivelock;

import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	private static PatternActivity open(boolean turnOff) {
		Intent intent = new Intent().putExtra("is_turn_off", turnOff);
		return Robolectric.buildActivity(PatternActivity.class, intent).setup().get();
	}

	private static void touch(View grid, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event uses the current uptime as both down time and event time; the grid tells
		// gestures apart only by the order of actions.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags a finger through the cell centres; the grid is a square of its measured side. */
	private static void draw(PatternActivity activity, int... cells) {
		View grid = activity.patternView;
		// Cell index i maps to column i % 3 and row i / 3; for example, cell 4 in a 300 px grid is
		// centred at (150, 150).
		float cell = grid.getMeasuredWidth() / 3f;
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i] % 3 + 0.5f) * cell;
			float y = (cells[i] / 3 + 0.5f) * cell;
			// The first cell starts the gesture with a down event and later cells are moves; an up
			// event after the last cell ends it.
			touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			if (i == cells.length - 1) {
				touch(grid, MotionEvent.ACTION_UP, x, y);
			}
		}
	}

	private static String tips(PatternActivity activity) {
		return activity.tipsView.getText().toString();
	}

	@Test
	public void newPatternDrawnTwiceIsConfirmedAndSaved() {
		PatternActivity activity = open(false);
		assertEquals(activity.getString(R.string.str_draw_a_pattern), tips(activity));
		assertEquals(View.INVISIBLE, activity.buttonBar.getVisibility());
		// Before any drawing, all nine cells show the fish drawable, counted in the canvas record.
		assertEquals(9, TestSupport.count(TestSupport.drawn(activity.patternView), "drawable/fish"));
		draw(activity, 0, 1, 2, 4);
		assertEquals(activity.getString(R.string.str_draw_again), tips(activity));
		assertEquals(View.VISIBLE, activity.buttonBar.getVisibility());
		// After the first drawing the button bar appears, but confirm stays unclickable until a
		// second drawing matches.
		assertFalse(activity.confirmButton.isClickable());
		draw(activity, 0, 1, 2, 4);
		assertEquals(activity.getString(R.string.str_your_new_unlock_pattern), tips(activity));
		assertTrue(activity.confirmButton.isClickable());
		// A matching second drawing locks the grid and shows the four drawn cells as selected
		// points.
		assertFalse(activity.patternView.touchEnabled);
		assertEquals(4, TestSupport.count(TestSupport.drawn(activity.patternView), "drawable/white_point_sel"));

		activity.confirmButton.performClick();
		// The saved passcode is the cell order 0, 1, 2, 4 written as the string 0124.
		assertEquals("0124", settings().getPasscode());
		assertEquals(activity.getString(R.string.str_passcode_setting_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void differentSecondDrawingSaysTryAgainAndRetryStartsOver() {
		PatternActivity activity = open(false);
		draw(activity, 0, 1, 2);
		draw(activity, 0, 3, 6);
		assertEquals(activity.getString(R.string.str_try_again), tips(activity));
		assertEquals(activity.getResources().getColor(R.color.red), activity.tipsView.getCurrentTextColor());
		assertNotNull(activity.tipsView.getAnimation());
		// A mismatch tints the tips red, animates them, vibrates for 200 ms and leaves mode at 2.
		assertEquals(200, TestSupport.vibratedMillis());
		assertEquals(2, activity.mode);

		activity.retryButton.performClick();
		assertEquals(activity.getString(R.string.str_draw_a_pattern), tips(activity));
		// Retry clears the first drawing and re-enables touch, so the next drawing counts as a new
		// first one.
		assertNull(activity.newPattern);
		assertTrue(activity.patternView.touchEnabled);
		draw(activity, 3, 4, 5);
		assertEquals("345", activity.newPattern);
	}

	@Test
	public void savedPatternIsCheckedBeforeDrawingANewOne() {
		settings().setPasscode("048");
		PatternActivity activity = open(false);
		assertEquals(activity.getString(R.string.str_confirm_saved_pattern), tips(activity));
		// A saved pattern must be redrawn first: 0, 4, 5 against 048 fails, while 0, 4, 8 moves on
		// to drawing a new pattern and the store still holds 048.
		draw(activity, 0, 4, 5);
		assertEquals(activity.getString(R.string.str_try_again), tips(activity));
		draw(activity, 0, 4, 8);
		assertEquals(activity.getString(R.string.str_draw_a_pattern), tips(activity));
		assertEquals("048", settings().getPasscode());
	}

	@Test
	public void turnOffClearsThePasscodeAfterTheSavedDrawing() {
		settings().setPasscode("048");
		PatternActivity activity = open(true);
		draw(activity, 0, 4, 8);
		assertNull(settings().getPasscode());
		assertEquals(activity.getString(R.string.str_passcode_setting_turn_off_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void skippedCellsOnTheLineAreLinkedAndTouchesBetweenCellsAreNot() {
		PatternActivity activity = open(false);
		String[] expected = { "012", "147", "246", "8" };
		// Jumping from 0 to 2 passes over 1, from 1 to 7 over 4 and from 2 to 6 over 4, and each
		// skipped cell joins the pattern; a single cell is a pattern of its own.
		int[][] drawings = { { 0, 2 }, { 1, 7 }, { 2, 6 }, { 8 } };
		for (int i = 0; i < drawings.length; i++) {
			draw(activity, drawings[i]);
			assertEquals(expected[i], activity.newPattern);
			activity.retryButton.performClick();
		}

		float cell = activity.patternView.getMeasuredWidth() / 3f;
		// A touch one cell width across and half a cell down lands on the border of cells 0 and 1,
		// so no cell is hit, mode stays 1 and no pattern is kept.
		touch(activity.patternView, MotionEvent.ACTION_DOWN, cell, cell / 2);
		touch(activity.patternView, MotionEvent.ACTION_UP, cell, cell / 2);
		assertEquals(1, activity.mode);
		assertNull(activity.newPattern);
	}
}

/*
 * Implements a four-digit passcode pad: a GridView keypad, a row of four dots showing how many
 * digits have been entered, and emergency and cancel buttons. Key presses go through
 * KeypadItemClickListener, which appends to input, redraws the dots with setInputCount, and hands
 * a four-character entry to passcodeListener. That listener answers by resetting the input or
 * dismissing the lock. Cancel deletes the last digit, or returns lockView to the clock page when
 * nothing is entered.
 */
package com.belsaren.underwaterlivelock.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsaren.lib.util.DimensionUtils;
import com.belsaren.underwaterlivelock.DeviceHelper;
import com.belsaren.underwaterlivelock.R;

public class ISevenPageCode extends RelativeLayout implements View.OnClickListener {
	GridView keyboard;
	TextView tipsText;
	LinearLayout indexLayout;
	/**
	 * Entered digits; null until the first key press or reset, and cancel treats both null and
	 * blank as empty.
	 */
	String input;
	int inputCount = 0;
	PasscodeInputListener passcodeListener;
	
	/**
	 * Set only by the constructor that takes the lock view; the cancel button reads it.
	 */
	ISevenLockView lockView;
	
	public ISevenPageCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ui_layout_iseven_page_code, this);
		
		bindViews();
		setupKeyboard();
		setListeners();
	}
	
	public ISevenPageCode(Context context, ISevenLockView view) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ui_layout_iseven_page_code, this);
		this.lockView = view;
		
		bindViews();
		setupKeyboard();
		setListeners();
	}
	
	private void bindViews() {
		keyboard = (GridView) findViewById(R.id.page_code_keyboard);
		tipsText = (TextView) findViewById(R.id.page_code_input_tips);
		indexLayout = (LinearLayout) findViewById(R.id.page_code_input_index);
	}
	
	private void setupKeyboard() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenHeight = displayMetrics.heightPixels;
		// Each cell is square, with a side equal to the smaller of a quarter of the width and a
		// sixth of the height; for example, a 1080 x 1920 screen gives min(270, 320) = 270 pixels.
		int widthPerCell = displayMetrics.widthPixels / 4;
		int heightPerCell = screenHeight / 6;
		int cellWidth = heightPerCell <= widthPerCell ? heightPerCell : widthPerCell;
		KeyboardAdapter adapter = new KeyboardAdapter(this, cellWidth);
		keyboard.setAdapter(adapter);
		// Draws the four empty dots before any input.
		setInputCount(inputCount);
	}
	
	private void setListeners() {
		findViewById(R.id.page_code_emergency).setOnClickListener(this);
		findViewById(R.id.page_code_cancel).setOnClickListener(this);
		keyboard.setOnItemClickListener(new KeypadItemClickListener(this));
	}
	
	/* package */ final void setInputCount(int count) {
		// Rebuilds the dot row from scratch: the first count dots are filled and the rest empty,
		// always four in all, and every dot but the last gets a 30 dp right margin. For example,
		// count 2 gives filled, filled, empty, empty, and a count above 4 still gives four filled
		// dots.
		indexLayout.removeAllViews();
		final int totalPoint = 4;
		int width = (int) DimensionUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_DIP, 17f);
		int margin = (int) DimensionUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_DIP, 30f);
		for (int i = 0; i < totalPoint; i++) {
			while (count > 0 && i < totalPoint) {
				ImageView inputIndex = new ImageView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				if (i < totalPoint - 1) {
					params.rightMargin = margin;
				}
				inputIndex.setImageResource(R.drawable.white_point_sel);
				indexLayout.addView(inputIndex, params);
				i++;
				count--;
			}
			if (i < totalPoint) {
				ImageView inputIndex = new ImageView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				if (i < totalPoint - 1) {
					params.rightMargin = margin;
				}
				inputIndex.setImageResource(R.drawable.white_point_nor);
				indexLayout.addView(inputIndex, params);
			}
		}
	}
	
	/**
	 * PasscodeChecker calls this on a wrong entry, just before resetInput, so the error animation
	 * and the 200 ms vibration accompany the cleared dots.
	 */
	public void playIndexAnimation() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.code_index_layout_anim);
		indexLayout.startAnimation(anim);
		DeviceHelper.vibrate(getContext(), 200);
	}
	
	public void resetInput() {
		input = "";
		setInputCount(0);
	}
	
	public void hideEmergencyButtons() {
		findViewById(R.id.page_code_emergency).setVisibility(GONE);
		findViewById(R.id.page_code_cancel).setVisibility(GONE);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.page_code_emergency) {
			Intent phoneCallIntent = new Intent();
			// ACTION_CALL_BUTTON opens the dialer; FLAG_ACTIVITY_NEW_TASK is needed because the
			// view's context may not be an activity.
			phoneCallIntent.setAction(Intent.ACTION_CALL_BUTTON);
			phoneCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(phoneCallIntent);
		} else if(view.getId() == R.id.page_code_cancel) {
			// Empty or blank input goes back to the clock page; otherwise the last character is
			// dropped and the dots are redrawn, so "123" becomes "12" with two filled dots.
			if (!(input != null && input.trim().length() > 0)){
				lockView.setPage(1);
			} else {
				input = input.substring(0, input.length() - 1);
				setInputCount(input.length());
			}
		}
	}

	public void setPasscodeInputListener(PasscodeInputListener listener) {
		passcodeListener = listener;
	}

	public void setTipsTitle(int tipsTitleId) {
		tipsText.setText(tipsTitleId);
	}
}

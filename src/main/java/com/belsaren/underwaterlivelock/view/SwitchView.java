/*
 * Draws an on/off switch as two centred labels, on at the left and off at the right, with a slider
 * view covering one half. The size comes from the XML layout_width and layout_height, read as
 * pixel offsets in the constructor; each label and the slider take half the width, and the slider
 * is 2 dp shorter than the switch. setCheck moves the slider to the right half when checked and to
 * the left half when not, and isChecked reports the last value set.
 */
package com.belsaren.underwaterlivelock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsaren.lib.util.DimensionUtils;
import com.belsaren.underwaterlivelock.R;

public class SwitchView extends RelativeLayout {
	private boolean checked = true;
	/**
	 * The attributes are read in this order, so index 0 of the TypedArray is the width and index 1
	 * the height; an absent attribute yields -1.
	 */
	private static final int[] layoutAttrs = new int[] { android.R.attr.layout_width, android.R.attr.layout_height };
	private View slider;
	private final int switchWidth;
	private final int switchHeight;
	private final int sliderInset;

	public SwitchView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray ta = context.obtainStyledAttributes(attributeSet, layoutAttrs);
		switchWidth = ta.getDimensionPixelOffset(0, -1);
		switchHeight = ta.getDimensionPixelOffset(1, -1);
		ta.recycle();

		// A 2 dp inset: the slider is this much shorter than the switch and, after setCheck, sits
		// half of it in from the edge.
		sliderInset = (int) DimensionUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 2);
		TextView leftText = new TextView(context);
		leftText.setText(R.string.str_on);
		leftText.setTextSize(12);
		leftText.setTextColor(getResources().getColor(R.color.white));
		leftText.setGravity(Gravity.CENTER);
		LayoutParams leftParams = new  LayoutParams(switchWidth / 2, switchHeight);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(leftText, leftParams);
		TextView rightText = new TextView(context);
		rightText.setText(R.string.str_off);
		rightText.setTextSize(12);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightText.setGravity(Gravity.CENTER);
		LayoutParams rightParams = new  LayoutParams(switchWidth / 2, switchHeight);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addView(rightText, rightParams);

		slider = new View(context);
		slider.setBackgroundResource(R.drawable.slider_bg);

		// The first placement matches the initial checked value of true, but without the margin
		// that setCheck adds.
		LayoutParams sliderParams = new LayoutParams(switchWidth / 2, switchHeight - sliderInset);
		sliderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		sliderParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		addView(slider, sliderParams);
	}

	public boolean isChecked() {
		return checked;
	}
	
	public void setCheck(boolean isChecked) {
		checked = isChecked;
		// A new LayoutParams is built on each call because RelativeLayout rules add up, and
		// reusing the old one would keep both left and right alignment. For example, 200 px wide
		// with a 4 px inset gives a 100 px slider that sits 2 px from the edge.
		final LayoutParams sliderParams = new LayoutParams(switchWidth / 2, switchHeight - sliderInset);
		sliderParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		if (isChecked) {
			sliderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			sliderParams.rightMargin = sliderInset / 2;
		} else {
			sliderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			sliderParams.leftMargin = sliderInset / 2;
		}
		slider.setLayoutParams(sliderParams);
	}
}

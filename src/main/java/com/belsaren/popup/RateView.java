/*
 * Full-screen rating prompt. The constructor inflates its layout into itself and starts the frame
 * animation on the icon_poor image. showIn attaches the view over an activity's content frame, and
 * setButtonListeners wires the yes and later buttons to listeners the caller supplies.
 */
package com.belsaren.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belsaren.res.LayoutResIds;
import com.belsaren.res.ViewResIds;

public class RateView extends FrameLayout implements android.view.View.OnClickListener {

	public RateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), LayoutResIds.layout_rate_view, this);
		ImageView iconPoor = (ImageView) findViewById(ViewResIds.icon_poor);
		// The cast requires icon_poor's drawable in layout_rate_view to be an AnimationDrawable;
		// any other drawable throws ClassCastException here.
		AnimationDrawable avatar = (AnimationDrawable) iconPoor.getDrawable();
		avatar.start();
	}

	private void addToGroup(ViewGroup group, ViewGroup.LayoutParams params) {
		group.addView(this, params);
	}

	public void showIn(Activity activity) {
		View root = activity.getWindow().getDecorView();
		ViewGroup content = (ViewGroup) root.findViewById(android.R.id.content);
		addToGroup(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void setButtonListeners(OnClickListener yesListener, OnClickListener laterListener) {
		// Giving the background layout this view's empty onClick makes it clickable, so taps on
		// the prompt are consumed instead of reaching the views underneath.
		findViewById(ViewResIds.layout).setOnClickListener(this);
		findViewById(ViewResIds.rate_btn_yes).setOnClickListener(yesListener);
		findViewById(ViewResIds.rate_btn_later).setOnClickListener(laterListener);
	}

	@Override
	public void onClick(View v) {

	}
}

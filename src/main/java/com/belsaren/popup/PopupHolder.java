/*
 * Builds a full-screen, focusable PopupWindow whose content is a blank View, with a transparent
 * background and the animation style from AnimResIds. The constructor only configures the window
 * and keeps it and the context in fields.
 */
package com.belsaren.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belsaren.res.AnimResIds;

public class PopupHolder {

	private Context context;
	private PopupWindow popupWindow;
	
	public PopupHolder(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(new View(context), LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(AnimResIds.popup_window_animation);
		popupWindow.update();
	}
}

/*
 * Holds the animation resource id that PopupHolder passes to setAnimationStyle.
 */
package com.belsaren.res;

public final class AnimResIds {

	// anim
	public static final int popup_window_animation = 2130968583;
}

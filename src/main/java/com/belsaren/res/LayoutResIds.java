/*
 * Layout resource ids; layout_rate_view is the layout RateView inflates into itself.
 */
package com.belsaren.res;

public final class LayoutResIds {

	// layout
	public static final int layout_rate_view = 2130903072;
	public static final int ui_popup_window = 2130903079;
}

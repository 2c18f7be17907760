/*
 * View ids looked up with findViewById; RateView uses layout, icon_poor and the two rate buttons
 * from layout_rate_view.
 */
package com.belsaren.res;

public final class ViewResIds {

	// view
	public static final int layout = 2131165280;
	
	/**
	 * These two buttons receive the caller's yes and later listeners in
	 * RateView.setButtonListeners.
	 */
	public static final int rate_btn_yes = 2131165282;
	public static final int rate_btn_later = 2131165283;
	public static final int icon_poor = 2131165281;
	
	public static final int msg_center_popup_window_layout = 2131165297;
	public static final int msg_center_popup_window_item_layout = 2131165298;
	public static final int msg_center_popup_window_title = 2131165299;
}

/*
 * Shows MainActivity's rating view, sets rateDismissed, and wires the view's two buttons to
 * RateClickListener and HideClickListener.
 */
package com.belsaren.underwaterlivelock;

import android.view.View;

class ShowRateRunnable implements Runnable
{
	final MainActivity activity;

	ShowRateRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.rateDismissed = true;
		activity.rateView.setVisibility(View.VISIBLE);
		activity.rateView.setButtonListeners(new RateClickListener(this), new HideClickListener(this));
	}
}

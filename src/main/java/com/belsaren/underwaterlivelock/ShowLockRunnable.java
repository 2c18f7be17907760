package com.belsaren.underwaterlivelock;

import android.view.View;

/**
 * Sets rateDismissed, shows the rate prompt, and attaches its two button listeners.
 */
class ShowLockRunnable implements Runnable
{
	final MainActivity activity;

	ShowLockRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.rateDismissed = true;
		activity.rateView.setVisibility(View.VISIBLE);
		activity.rateView.setButtonListeners(new UnlockClickListener(this), new HideClickListener(this));
	}
}

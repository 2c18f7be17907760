/*
 * Hides the rating view of the activity held by the given ShowRateRunnable, without recording that
 * rating is done.
 */
package com.belsaren.underwaterlivelock;

import android.view.View;
import android.view.View.OnClickListener;

class HideClickListener implements OnClickListener
{
	final ShowRateRunnable runnable;

	HideClickListener(ShowRateRunnable runnable)
	{
		this.runnable = runnable;
	}

	@Override
	public void onClick(View view)
	{
		runnable.activity.rateView.setVisibility(View.GONE);
	}
}

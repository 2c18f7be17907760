/*
 * Rate button handler: it hides the rating view, records rating as done in SettingsStore, then
 * opens the app's rating link.
 */
package com.belsaren.underwaterlivelock;

import android.view.View;
import android.view.View.OnClickListener;

import com.belsaren.util.AppLinkUtils;

class RateClickListener implements OnClickListener
{
	final ShowRateRunnable runnable;

	RateClickListener(ShowRateRunnable runnable)
	{
		this.runnable = runnable;
	}

	@Override
	public void onClick(View view)
	{
		runnable.activity.rateView.setVisibility(View.GONE);

		SettingsStore.getInstance(runnable.activity.getApplicationContext()).setCommentDone();
		AppLinkUtils.rateApp(runnable.activity);
	}
}

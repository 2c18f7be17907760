/*
 * Exit button handler for MainActivity: it marks rating as done in SettingsStore, finishes the
 * activity, then opens the app's rating link.
 */
package com.belsaren.underwaterlivelock;

import android.view.View;
import android.view.View.OnClickListener;

import com.belsaren.util.AppLinkUtils;

class ExitClickListener implements OnClickListener
{
	final MainActivity activity;

	ExitClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		SettingsStore.getInstance(activity.getApplicationContext()).setCommentDone();
		activity.finish();
		AppLinkUtils.rateApp(activity);
	}
}

/*
 * Click handler that only finishes the MainActivity it was given.
 */
package com.belsaren.underwaterlivelock;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener
{
	final MainActivity activity;

	FinishClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}

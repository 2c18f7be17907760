/*
 * Opens KeyboardActivity with is_turn_off set to true; SetPasscodeClickListener opens the same
 * screen with it set to false.
 */
package com.belsaren.underwaterlivelock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class TurnOffPasscodeClickListener implements OnClickListener
{
	final PinSettingActivity activity;

	TurnOffPasscodeClickListener(PinSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("is_turn_off", true);
		intent.setClass(activity.getApplicationContext(), KeyboardActivity.class);
		activity.startActivity(intent);
	}
}

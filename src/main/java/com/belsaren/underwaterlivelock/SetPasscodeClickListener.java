/*
 * Opens KeyboardActivity with is_turn_off set to false; TurnOffPasscodeClickListener opens the
 * same screen with it set to true.
 */
package com.belsaren.underwaterlivelock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SetPasscodeClickListener implements OnClickListener
{
	final PinSettingActivity activity;

	SetPasscodeClickListener(PinSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), KeyboardActivity.class);
		intent.putExtra("is_turn_off", false);
		activity.startActivity(intent);
	}
}

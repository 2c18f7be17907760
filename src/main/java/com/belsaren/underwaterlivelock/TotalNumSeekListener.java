/*
 * Keeps SettingActivity's count in step with its seek bar. Every progress change updates totalNum
 * and its label, while the value is saved and broadcast as setting_change with setting 0 only when
 * the user releases the bar.
 */
package com.belsaren.underwaterlivelock;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class TotalNumSeekListener implements OnSeekBarChangeListener
{
	final SettingActivity activity;

	TotalNumSeekListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		activity.totalNum = progress + 5;
		activity.totalNumText.setText(activity.totalNum + "");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Saving here rather than in onProgressChanged means a whole drag causes one write and one
		// broadcast.
		SettingsStore.getInstance(activity.getApplicationContext()).setTotalNum(activity.totalNum);
		final Intent intent = new Intent("com.belsaren.action.setting_change");
		intent.putExtra("setting", 0);
		activity.sendBroadcast(intent);
	}
}

/*
 * Settings screen. Each switch click flips its stored flag and the switch, then acts on the
 * change. The enable switch starts this app's keyguard service with the matching action, and the
 * fish and bubble switches broadcast setting_change with codes 1 and 2. The sound switch plays the
 * unlock sound and the vibrate switch vibrates for 30 ms. The item rows open the wallpaper and
 * passcode screens or share the app.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsaren.underwaterlivelock.view.SwitchView;
import com.belsaren.util.AppLinkUtils;

public class SettingActivity extends Activity implements OnClickListener
{
	SwitchView enableSwitch, soundSwitch, vibrateSwitch;
	SwitchView animateFishSwitch, animateBubbleSwitch;
	/**
	 * totalNumText and totalNum are package-private because TotalNumSeekListener updates them
	 * directly.
	 */
	TextView totalNumText;
	SeekBar totalNumSeekBar;
	int totalNum;

	private void bindViews()
	{
		enableSwitch = (SwitchView) findViewById(R.id.switch_enable);
		soundSwitch = (SwitchView) findViewById(R.id.switch_sound);
		vibrateSwitch = (SwitchView) findViewById(R.id.switch_vibrate);
		animateFishSwitch = (SwitchView) findViewById(R.id.switch_animate_fish);
		animateBubbleSwitch = (SwitchView) findViewById(R.id.switch_animate_bubble);
		totalNumText = (TextView) findViewById(R.id.total_num);
		totalNumSeekBar = (SeekBar) findViewById(R.id.leaf_sb);
	}

	private void openActivity(Class<?> cls)
	{
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	/**
	 * Turning this app's lock screen on sends the action that disables the system keyguard, and
	 * turning it off sends the action that re-enables it. setPackage limits each intent to this
	 * app's own service.
	 */
	private void toggleKeyguardService(boolean enable)
	{
		if (enable)
		{
			final Intent intent = new Intent("com.belsaren.lock.action_disable_sys_keyguard");
			intent.setPackage(getPackageName());
			startService(intent);
		}
		else
		{
			final Intent intent = new Intent("com.belsaren.lock.action_enable_sys_keyguard");
			intent.setPackage(getPackageName());
			startService(intent);
		}
	}

	private void loadSettings()
	{
		// When nothing has been saved, every flag read here defaults to true and the count
		// defaults to 10.
		boolean enable = SettingsStore.getInstance(getApplicationContext()).isEnabled();
		boolean isSoundEnable = SettingsStore.getInstance(getApplicationContext()).isSoundEnabled();
		boolean isVibrateEnable = SettingsStore.getInstance(getApplicationContext()).isVibrateEnabled();
		boolean animateFish = SettingsStore.getInstance(getApplicationContext()).isAnimateFish();
		boolean animateBubble = SettingsStore.getInstance(getApplicationContext()).isAnimateBubble();

		enableSwitch.setCheck(enable);
		soundSwitch.setCheck(isSoundEnable);
		vibrateSwitch.setCheck(isVibrateEnable);
		animateFishSwitch.setCheck(animateFish);
		animateBubbleSwitch.setCheck(animateBubble);
		totalNum = SettingsStore.getInstance(getApplicationContext()).getTotalNum();
		totalNumText.setText(totalNum + "");

		// The seek bar's progress is the count minus 5, so a stored count of 10 shows progress 5.
		// TotalNumSeekListener adds the 5 back, so both places must change together.
		totalNumSeekBar.setProgress(totalNum - 5);
	}

	private void bindListeners()
	{
		findViewById(R.id.item_share).setOnClickListener(this);
		findViewById(R.id.item_wallpaper_setting).setOnClickListener(this);
		findViewById(R.id.item_passcode_setting).setOnClickListener(this);
		findViewById(R.id.switch_enable).setOnClickListener(this);
		findViewById(R.id.switch_animate_fish).setOnClickListener(this);
		findViewById(R.id.switch_animate_bubble).setOnClickListener(this);
		findViewById(R.id.switch_sound).setOnClickListener(this);
		findViewById(R.id.switch_vibrate).setOnClickListener(this);

		totalNumSeekBar.setOnSeekBarChangeListener(new TotalNumSeekListener(this));
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.item_share)
		{
			// The package name is appended to the share text.
			AppLinkUtils.share(this, getResources().getString(R.string.str_share_title), getResources().getString(R.string.str_share_content)
					+ getPackageName());
		}
		else if (view.getId() == R.id.item_wallpaper_setting)
		{
			openActivity(WallpaperSettingActivity.class);
		}
		else if (view.getId() == R.id.item_passcode_setting)
		{
			openActivity(PinSettingActivity.class);
		}
		else if (view.getId() == R.id.switch_enable)
		{
			// The new state is the inverse of what the switch currently shows; it is saved first
			// and then displayed.
			boolean enable = enableSwitch.isChecked();
			enable = !enable;
			SettingsStore.getInstance(getApplicationContext()).setEnabled(enable);
			((SwitchView) view).setCheck(enable);

			toggleKeyguardService(enable);
		}
		else if (view.getId() == R.id.switch_animate_fish)
		{
			boolean animateFish = animateFishSwitch.isChecked();
			animateFish = !animateFish;
			SettingsStore.getInstance(getApplicationContext()).setAnimateFish(animateFish);
			animateFishSwitch.setCheck(animateFish);
			// The current count is saved along with the flag before the broadcast. Setting code 1
			// marks the fish option; TotalNumSeekListener uses 0 for the count.
			SettingsStore.getInstance(getApplicationContext()).setTotalNum(totalNum);

			final Intent intent = new Intent("com.belsaren.action.setting_change");
			intent.putExtra("setting", 1);
			sendBroadcast(intent);
		}
		else if (view.getId() == R.id.switch_animate_bubble)
		{
			boolean animateBubble = animateBubbleSwitch.isChecked();
			animateBubble = !animateBubble;
			SettingsStore.getInstance(getApplicationContext()).setAnimateBubble(animateBubble);
			animateBubbleSwitch.setCheck(animateBubble);
			// Same as the fish switch, but the broadcast uses setting code 2 for bubbles.
			SettingsStore.getInstance(getApplicationContext()).setTotalNum(totalNum);

			final Intent intent = new Intent("com.belsaren.action.setting_change");
			intent.putExtra("setting", 2);
			sendBroadcast(intent);
		}
		else if (view.getId() == R.id.switch_sound)
		{
			boolean isSound = soundSwitch.isChecked();
			isSound = !isSound;
			SettingsStore.getInstance(getApplicationContext()).setSoundEnabled(isSound);
			soundSwitch.setCheck(isSound);

			// The sound is played after the new value is saved, so turning sound on gives a
			// sample, while turning it off stays silent because playUnlockSound re-checks the
			// setting.
			DeviceHelper.playUnlockSound(getApplicationContext());
		}
		else if (view.getId() == R.id.switch_vibrate)
		{
			boolean vibrate = vibrateSwitch.isChecked();
			vibrate = !vibrate;
			SettingsStore.getInstance(getApplicationContext()).setVibrateEnabled(vibrate);
			vibrateSwitch.setCheck(vibrate);

			// Vibrating for 30 ms after saving gives feedback only when vibration was just turned
			// on, since vibrate re-checks the setting.
			DeviceHelper.vibrate(getApplicationContext(), 30);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		bindViews();
		// bindViews must run before loadSettings fills the views. bindListeners comes last, so the
		// initial setProgress is not reported to TotalNumSeekListener.
		loadSettings();
		bindListeners();
	}
}

/*
 * Drives the keypad passcode screen as a small state machine. onCreate picks mode 0 (enter the old
 * code) when a passcode is stored, or mode 1 (choose a code) when none is, and hands input to a
 * PasscodeInputHandler. setMode updates the prompt and clears the input for each step; codes 3 and
 * 4 act as failure states, and 5 saves newPasscode and closes the screen.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.belsaren.underwaterlivelock.view.ISevenPageCode;

public class KeyboardActivity extends Activity {

	int mode = 0;
	ISevenPageCode passcodeView;
	boolean turnOff;
	String savedPasscode;
	String newPasscode;

	/**
	 * Codes 3 and 4 are transient: after the index animation plays, the field is reset to 0 or 1,
	 * so the next input is again treated as old-code entry or new-code choice.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case 0:
			passcodeView.setTipsTitle(R.string.str_passcode_setting_enter_old);
			passcodeView.resetInput();
			break;
		case 1:
			passcodeView.setTipsTitle(R.string.str_passcode_setting_choose_pc);
			passcodeView.resetInput();
			break;
		case 2:
			passcodeView.setTipsTitle(R.string.str_passcode_setting_confirm_pc);
			passcodeView.resetInput();
			break;
		case 3: // 验证失败
			this.mode = 0;
			passcodeView.resetInput();
			passcodeView.playIndexAnimation();
			passcodeView.setTipsTitle(R.string.str_passcode_setting_enter_old);
			break;
		case 4:
			this.mode = 1;
			passcodeView.resetInput();
			passcodeView.playIndexAnimation();
			passcodeView.setTipsTitle(R.string.str_passcode_setting_choose_pc);
			break;
		case 5:
			Toast.makeText(getApplicationContext(), R.string.str_passcode_setting_success,
					Toast.LENGTH_LONG).show();
			SettingsStore.getInstance(getApplicationContext()).setPasscode(newPasscode);
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the pull-left transition replaces the default close
		// animation.
		overridePendingTransition(R.anim.pull_left_in_anim, R.anim.pull_left_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard);

		turnOff = getIntent().getBooleanExtra("is_turn_off", false);
		passcodeView = (ISevenPageCode) findViewById(R.id.passcode_pagecode);
		savedPasscode = SettingsStore.getInstance(getApplicationContext()).getPasscode();
		int wallpaperType = SettingsStore.getInstance(this).getWallpaper();
		// The wallpaper type from SettingsStore is used directly as an index into
		// DeviceHelper.wallpaperIds, so it must lie within that array's bounds.
		passcodeView.setBackgroundResource(DeviceHelper.wallpaperIds[wallpaperType]);

		if (SettingsStore.getInstance(this).getPasscode() == null) {
			mode = 1;
		} else {
			mode = 0;
		}
		passcodeView.hideEmergencyButtons();
		passcodeView.setPasscodeInputListener(new PasscodeInputHandler(this));
		setMode(mode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

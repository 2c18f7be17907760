/*
 * State machine behind KeyboardActivity's passcode entry, driven by activity.mode. Mode 0 checks
 * the saved code, then either clears it in the turn-off flow or moves to 1. Mode 1 stores a new
 * code and moves to 2, which confirms it, going to 5 on a match and 4 otherwise. Mode 3 re-checks
 * the old code after a mismatch. Input that is not exactly four characters is ignored, and the
 * method always returns 0.
 */
package com.belsaren.underwaterlivelock;

import android.widget.Toast;

import com.belsaren.underwaterlivelock.view.PasscodeInputListener;

class PasscodeInputHandler implements PasscodeInputListener
{
	final KeyboardActivity activity;

	PasscodeInputHandler(KeyboardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int onPasscodeInput(String passcode)
	{
		if (passcode != null && passcode.length() == 4)
		{
			switch (activity.mode)
			{
			case 0:
				if (passcode.equals(activity.savedPasscode))
				{
					if (activity.turnOff)
					{
						// Storing null removes the passcode, so getPasscode returns null
						// afterwards.
						SettingsStore.getInstance(activity.getApplicationContext()).setPasscode(null);
						Toast.makeText(activity.getApplicationContext(), R.string.str_passcode_setting_turn_off_success, Toast.LENGTH_LONG).show();
						activity.finish();
					}
					else
					{
						activity.setMode(1);
					}
				}
				else
				{
					activity.setMode(3);
				}
				break;
			case 1:
				activity.newPasscode = passcode;
				activity.setMode(2);
				break;
			case 2:
				if (passcode.equals(activity.newPasscode))
				{
					activity.setMode(5);
				}
				else
				{
					activity.setMode(4);
				}
				break;
			case 3:
				if (passcode.equals(activity.savedPasscode))
				{
					activity.setMode(1);
				}
				else
				{
					activity.setMode(3);
				}
				break;
			}
		}
		return 0;
	}
}

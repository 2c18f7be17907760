/*
 * Shows the app's lock screen on screen-off only when KeyguardService has the system keyguard
 * disabled and no call is in progress; screen-on broadcasts are received but ignored.
 */
package com.belsaren.underwaterlivelock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsaren.util.LogUtils;

class ScreenStateReceiver extends BroadcastReceiver{

	final KeyguardService service;
	
	ScreenStateReceiver(KeyguardService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("DEBUG", "mScreenChanged: " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			LogUtils.log("enable: " + service.keyguardDisabled);
			// The service and PhoneStateReceiver write both flags, and either one alone blocks the
			// lock.
			if (!service.inCall && service.keyguardDisabled) {
				service.lockMgr.lock(service.getApplicationContext());
			}
		}
	}

}

/*
 * Tracks whether a phone call is in progress for KeyguardService by setting its inCall flag from
 * outgoing-call and phone-state broadcasts. Going idle clears the flag and also queues a delayed
 * reset on the service's callResetHandler.
 */
package com.belsaren.underwaterlivelock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belsaren.util.LogUtils;

class PhoneStateReceiver extends BroadcastReceiver {

	final KeyguardService service;
	
	PhoneStateReceiver(KeyguardService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new call state drops the reset still queued from the last idle state.
		service.callResetHandler.removeMessages(0);
		// An outgoing call is flagged from its own broadcast, without asking TelephonyManager for
		// the call state.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			LogUtils.log("ACTION_NEW_OUTGOING_CALL");
			service.inCall = true;
		} else {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtils.log("CALL_STATE_RINGING");
				service.inCall = true;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtils.log("CALL_STATE_OFFHOOK");
				service.inCall = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtils.log("CALL_STATE_IDLE");
				service.inCall = false;
				// The flag is already false here; message 0 clears it again after 5000 ms unless
				// another call event removes the message first.
				service.callResetHandler.sendEmptyMessageDelayed(0, 5000);
				break;
			}
			
		}
	}

}

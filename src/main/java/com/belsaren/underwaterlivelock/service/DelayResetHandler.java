/*
 * Clears the owning KeyguardService's inCall flag on any message, so a delayed message can end the
 * in-call state later.
 */
package com.belsaren.underwaterlivelock.service;

import android.os.Handler;
import android.os.Message;

class DelayResetHandler extends Handler {
	final KeyguardService service;
	DelayResetHandler(KeyguardService service) {
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		service.inCall = false;
	}
}

/*
 * Keeps the system keyguard disabled while the app's own lock is enabled in settings, and shows
 * that lock when the screen turns off. onCreate registers a screen receiver and a phone-state
 * receiver, which read and write the package-visible fields inCall, keyguardDisabled and lockMgr.
 * keyguardLock is obtained in onCreate, so it must run before any enable or disable call.
 * onStartCommand maps four custom actions onto the keyguard and the LockScreenManager. onDestroy
 * unregisters both receivers and re-enables the keyguard.
 */
package com.belsaren.underwaterlivelock.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.belsaren.util.LogUtils;
import com.belsaren.underwaterlivelock.LockScreenManager;
import com.belsaren.underwaterlivelock.SettingsStore;

public class KeyguardService extends Service {
	
	/**
	 * True from an outgoing, ringing or off-hook call until the phone goes idle; while true,
	 * ScreenStateReceiver does not lock on screen-off.
	 */
	boolean inCall = false;
	/**
	 * Tracks the last enable or disable call, and onCreate overwrites it from settings;
	 * ScreenStateReceiver locks on screen-off only while it is true.
	 */
	boolean keyguardDisabled = true;
	
	/**
	 * Set in onCreate, so the enable and disable helpers need onCreate to have run first.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	
	/**
	 * PhoneStateReceiver posts its message 0 5000 ms after a call goes idle and removes any
	 * pending one whenever a new call event arrives.
	 */
	@SuppressLint("HandlerLeak")
	Handler callResetHandler = new DelayResetHandler(this);

	private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
	LockScreenManager lockMgr;



	private void disableSystemKeyguard() {
		LogUtils.log("iseven disableKeyguard");
		keyguardDisabled = true;
		keyguardLock.disableKeyguard();
	}

	private void enableSystemKeyguard() {
		LogUtils.log("iseven enableKeyguard");
		keyguardDisabled = false;
		keyguardLock.reenableKeyguard();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.log("ISeven KeyguardService onCreate");
		
		IntentFilter screenIntentFilter = new IntentFilter();
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		registerReceiver(screenReceiver, screenIntentFilter);
		
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(phoneStateReceiver, phoneFilter);

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		km.inKeyguardRestrictedInputMode();
		keyguardLock = km.newKeyguardLock("LockScreen");
		
		lockMgr = new LockScreenManager(getApplicationContext());
		// Settings decide the starting state: with the app lock enabled the system keyguard is
		// disabled at once, otherwise the flag is false and the keyguard is left as it is.
		keyguardDisabled = SettingsStore.getInstance(getApplicationContext()).isEnabled();
		if (keyguardDisabled) {
			disableSystemKeyguard();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		unregisterReceiver(phoneStateReceiver);
		// Re-enables the system keyguard so that stopping the service does not leave it disabled.
		enableSystemKeyguard();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.log("ISeven onStartCommand");
		if (intent != null) {
			String action = intent.getAction();
			LogUtils.log("action: " +action);
			if (action != null) {
				if (action.equals("com.belsaren.lock.action_enable_sys_keyguard")) {
					enableSystemKeyguard();
				} else if (action.equals("com.belsaren.lock.action_disable_sys_keyguard")) {
					disableSystemKeyguard();
				} else if (action.equals("com.belsaren.lock.action_lock")) {
					lockMgr.lock(getApplicationContext());
				} else if (action.equals("com.belsaren.lock.action_unlock")) {
					lockMgr.unlock();
				}
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed; the intent may
		// then be null, which the null check above handles.
		return Service.START_STICKY;

	}

}

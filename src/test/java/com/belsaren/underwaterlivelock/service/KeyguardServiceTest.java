/*
 * Tests KeyguardService. Start and action intents switch the system keyguard and add or remove the
 * full-screen lock overlay in the window manager. Screen, call-state and boot broadcasts decide
 * when the service locks. start keeps the ServiceController, and send delivers each later action
 * through that same controller, so start must run first. The state is observed only through
 * Robolectric shadows: the keyguard lock's enabled flag, the views held by the window manager, the
 * registered receivers, and the service's own inCall field and callResetHandler.
 */
package com.belsaren.underwaterlivelock.service;

import static com.belsaren.underwaterlivelock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.belsaren.underwaterlivelock.TestSupport;
import com.belsaren.underwaterlivelock.view.ISevenLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyguardServiceTest {

	private Application app;
	private ServiceController<KeyguardService> controller;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
	}

	private KeyguardService start() {
		// The service is created, then started with flags 0 and start id 1. The controller is kept
		// for send and for destroy.
		controller = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
		return controller.get();
	}

	private void send(String action) {
		// withIntent swaps the controller's intent, so each action arrives as a new start command
		// with start id 2.
		controller.withIntent(new Intent(action).setPackage(app.getPackageName())).startCommand(0, 2);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling lets the receivers registered by the service handle the broadcast before the test
		// asserts.
		TestSupport.idle(0);
	}

	private boolean systemKeyguardEnabled() {
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// The assertions rely on the lock returned here reporting the state the service set on its
		// own lock.
		return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(km.newKeyguardLock("test"))).isEnabled();
	}

	private List<View> overlays() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private boolean listening(String action) {
		return !shadowOf(app).getReceiversForIntent(new Intent(action)).isEmpty();
	}

	private void callState(KeyguardService service, int state) {
		// The call state is set on the shadow before the broadcast, so the receiver reads the new
		// state when it runs.
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	}

	@Test
	public void startDisablesTheSystemKeyguardAndActionsSwitchIt() {
		start();
		assertFalse(systemKeyguardEnabled());
		// Starting registers for screen-off and phone-state broadcasts. Destroying unregisters
		// both and enables the keyguard again.
		assertTrue(listening(Intent.ACTION_SCREEN_OFF));
		assertTrue(listening(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

		send("com.belsaren.lock.action_enable_sys_keyguard");
		assertTrue(systemKeyguardEnabled());
		send("com.belsaren.lock.action_disable_sys_keyguard");
		assertFalse(systemKeyguardEnabled());
		// The lock action adds exactly one overlay view, and the unlock action removes it.
		send("com.belsaren.lock.action_lock");
		assertEquals(1, overlays().size());
		send("com.belsaren.lock.action_unlock");
		assertEquals(0, overlays().size());

		controller.destroy();
		assertTrue(systemKeyguardEnabled());
		assertFalse(listening(Intent.ACTION_SCREEN_OFF));
		assertFalse(listening(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	@Test
	public void disabledLockLeavesTheKeyguardAndDoesNotLock() {
		// With the lock disabled, starting leaves the keyguard enabled and a screen-off adds
		// nothing.
		settings().setEnabled(false);
		start();
		assertTrue(systemKeyguardEnabled());
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(0, overlays().size());
	}

	@Test
	public void screenOffShowsTheLockOnceUntilItIsDismissed() {
		start();
		// Screen-on adds nothing. Two screen-offs add only one overlay, so locking again while the
		// lock is shown is skipped.
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(0, overlays().size());
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(1, overlays().size());
		ISevenLockView first = (ISevenLockView) overlays().get(0);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) first.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);

		// Page 0 dismisses the lock and removes the overlay. The next screen-off adds a new view
		// instead of reusing the old one.
		first.setPage(0);
		assertEquals(0, overlays().size());
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(1, overlays().size());
		assertNotSame(first, overlays().get(0));
	}

	@Test
	public void noLockDuringACallAndAResetIsQueuedAfterIt() {
		KeyguardService service = start();
		// An outgoing call sets inCall, and a screen-off during the call adds no overlay.
		broadcast(Intent.ACTION_NEW_OUTGOING_CALL);
		assertTrue(service.inCall);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(0, overlays().size());

		// The idle state clears inCall at once and also queues message 0 on callResetHandler.
		// Ringing and off-hook both set inCall again.
		callState(service, TelephonyManager.CALL_STATE_IDLE);
		assertFalse(service.inCall);
		assertTrue(service.callResetHandler.hasMessages(0));
		callState(service, TelephonyManager.CALL_STATE_RINGING);
		assertTrue(service.inCall);
		callState(service, TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(service.inCall);
		// The next call drops the reset queued at the last idle state.
		TestSupport.idle(5000);
		assertTrue(service.inCall);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(0, overlays().size());
		// After idle, the very next screen-off locks, so inCall is cleared immediately and does
		// not wait for the queued reset.
		callState(service, TelephonyManager.CALL_STATE_IDLE);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(1, overlays().size());
	}

	@Test
	public void bootStartsTheServiceOnlyWithTheLockEnabled() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// getNextStartedService consumes the recorded intent, so the later null check sees only
		// what the second boot started.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals("com.belsaren.lock.action_lock", intent.getAction());
		assertEquals(KeyguardService.class.getName(),
				app.getPackageManager().resolveService(intent, 0).serviceInfo.name);

		settings().setEnabled(false);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
	}
}

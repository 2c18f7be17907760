/*
 * Compares a four-character entry with the passcode ISevenLockView read at start-up. A match
 * dismisses the lock and returns 1; a mismatch plays the pad's error animation, clears it and
 * returns 0, and so does any other length.
 */
package com.belsaren.underwaterlivelock.view;

/* package */ class PasscodeChecker implements PasscodeInputListener {
	
	final ISevenLockView lockView;
	
	PasscodeChecker(ISevenLockView lockView) {
		this.lockView = lockView;
	}

	@Override
	public int onPasscodeInput(String input) {
		int result = 0;
		if (input != null && input.length() == 4) {
			if (input.equals(lockView.passcode)) {
				lockView.dismissLock();
				result = 1;
			} else {
				lockView.pageCode.playIndexAnimation();
				lockView.pageCode.resetInput();
			}
		}
		return result;
	}
}

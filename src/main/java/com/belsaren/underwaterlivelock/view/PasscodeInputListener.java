package com.belsaren.underwaterlivelock.view;

/**
 * Gets the digits typed on the passcode pad once there are four. The pad ignores the result.
 */
public interface PasscodeInputListener {
	int onPasscodeInput(String input);
}

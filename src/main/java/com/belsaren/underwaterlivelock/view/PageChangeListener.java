/*
 * Unlocks as soon as any page is selected while no passcode is saved; with a passcode set, page
 * changes do nothing here and unlocking goes through PasscodeChecker.
 */
package com.belsaren.underwaterlivelock.view;

import android.support.v4.view.ViewPager;

import com.belsaren.underwaterlivelock.SettingsStore;

/* package */ class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ISevenLockView lockView;

	PageChangeListener(ISevenLockView lockView) {
		this.lockView = lockView;
	}

	@Override
	public void onPageSelected(int position) {
		if (SettingsStore.getInstance(lockView.getContext()).getPasscode() == null) {
			lockView.dismissLock();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Supplies the ViewPager's two lock pages: position 0 is the passcode pad, or a blank View when no
 * passcode is saved, and any other position is the clock page. The passcode check is repeated each
 * time a page is created, so it follows the current setting.
 */
package com.belsaren.underwaterlivelock.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belsaren.underwaterlivelock.SettingsStore;

/* package */ class LockPagerAdapter extends PagerAdapter {
	
	final ISevenLockView lockView;
	
	public LockPagerAdapter(ISevenLockView lockView) {
		this.lockView = lockView;
	}

	@Override
	public int getCount() {
		return 2;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
    	// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
    	// each item is created again.
    	return POSITION_NONE;
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (position == 0) {
			if (SettingsStore.getInstance(lockView.getContext()).getPasscode() == null){
				view = new View(lockView.getContext());
			} else {
				// Hands out the shared pageCode and clockPageView instances rather than new views, and
				// adds them to the container when one is given.
				view = lockView.pageCode;
			}
		} else {
			view = lockView.clockPageView;
		}
		if (container != null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}

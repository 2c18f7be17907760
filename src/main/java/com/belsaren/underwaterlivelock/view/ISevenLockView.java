/*
 * Builds the lock screen from a two-page ViewPager over an animated wallpaper: page 0 is the
 * passcode pad, or a blank view when no passcode is saved, and page 1 is the clock. initViews
 * inflates the layout and creates the shared pageCode and clockPageView that LockPagerAdapter
 * hands out. It also wires PageChangeListener and PasscodeChecker, both of which end in
 * dismissLock. The saved passcode is read once here and kept in passcode for PasscodeChecker to
 * compare against.
 */
package com.belsaren.underwaterlivelock.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.belsaren.util.LogUtils;
import com.belsaren.underwaterlivelock.DeviceHelper;
import com.belsaren.underwaterlivelock.LockScreenManager;
import com.belsaren.underwaterlivelock.R;
import com.belsaren.underwaterlivelock.SettingsStore;

public class ISevenLockView extends RelativeLayout {
	ViewPager pager;
	WallpaperImageView wallpaperView;
	ClockPageView clockPageView;
	Activity activity;
	LockScreenManager lockMgr;
	String passcode;
	
	ISevenPageCode pageCode;
	
    public ISevenLockView(Context context) {
    	super(context);
    	initViews();
    }
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_layout_iseven_lock_view, this);
        pager = (ViewPager) findViewById(R.id.lock_viewpager);
        wallpaperView = (WallpaperImageView) findViewById(R.id.wallpaper_preview);
        pager.setAdapter(new LockPagerAdapter(this));
        pageCode = new ISevenPageCode(getContext(), this);
        clockPageView = new ClockPageView(getContext(), this);
        
		passcode = SettingsStore.getInstance(getContext()).getPasscode();
		
		// The lock opens on the clock page; paging away triggers PageChangeListener, which unlocks
		// at once when no passcode is saved.
		pager.setCurrentItem(1);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		pageCode.setPasscodeInputListener(new PasscodeChecker(this));
    }
    
    public ISevenLockView(Context context, AttributeSet attributeSet) {
    	super(context, attributeSet);
    	initViews();
    }
    
    /**
     * Unlocks through the LockScreenManager when one was set, or else finishes the host activity
     * when one was set; the sound and the 30 ms vibration play in every case, even when neither is
     * set.
     */
    public void dismissLock() {
		if (lockMgr != null) {
			lockMgr.unlock();
		} else {
			if (activity != null) {
				activity.finish();
			}
		}
		DeviceHelper.playUnlockSound(getContext());
		DeviceHelper.vibrate(getContext(), 30);
    }
    
    public void setPage(int position) {
    	pager.setCurrentItem(position);
    }
    
    public void startWallpaperAnimation() {
    	wallpaperView.startAnimation();
    }
    
    public void pauseWallpaperAnimation() {
    	LogUtils.log("wallpaper pause");
    	wallpaperView.stopAnimation();
    }
    
    /**
     * Unlike pauseWallpaperAnimation, this also unregisters the clock's time receiver, so the
     * clock stops getting time updates.
     */
    public void stopAnimations() {
    	clockPageView.unregisterTimeReceiver();
    	wallpaperView.stopAnimation();
    }

	public LockScreenManager getLockMgr() {
		return lockMgr;
	}
	
	public void setActivityInstance(Activity activity) {
		this.activity = activity;
	}

	public void setLockMgr(LockScreenManager lockMgr) {
		this.lockMgr = lockMgr;
	}
}

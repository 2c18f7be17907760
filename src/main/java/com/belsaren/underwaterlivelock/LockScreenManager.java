/*
 * Shows and removes the full-screen lock view as a system overlay window. lock creates an
 * ISevenLockView when none exists, starts its wallpaper animation and adds it. unlock stops its
 * animations, removes it and drops it, so the next lock builds a fresh view. The locked flag makes
 * repeated calls of either method no-ops, and both methods are synchronized so they cannot
 * interleave.
 */
package com.belsaren.underwaterlivelock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.belsaren.underwaterlivelock.view.ISevenLockView;
import com.belsaren.util.LogUtils;

public class LockScreenManager
{
	private ISevenLockView lockView;
	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private Context context;
	private boolean locked;

	public LockScreenManager(Context context)
	{
		this.context = context;
		initWindow(context);
	}

	private void initWindow(Context context)
	{
		locked = false;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The flags assignment on the next line replaces the FLAG_NOT_FOCUSABLE passed here.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		layoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_FULLSCREEN;
	}

	public synchronized void unlock()
	{
		if(windowManager != null && locked)
		{
			LogUtils.log("unlock");
			lockView.stopAnimations();
			windowManager.removeView(lockView);
			// Dropping the view means the next lock call constructs a new ISevenLockView rather
			// than re-adding this one.
			lockView = null;
		}
		locked = false;
	}
	
	public synchronized void lock(Context context)
	{
		if(!locked)
		{
			if (lockView == null)
			{
				LogUtils.log("lock");
				lockView = new ISevenLockView(context);
				lockView.setLockMgr(this);
			}
			lockView.startWallpaperAnimation();
			windowManager.addView(lockView, layoutParams);
		}
		locked = true;
	}
}

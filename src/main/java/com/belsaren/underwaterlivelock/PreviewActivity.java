/*
 * Shows the lock screen view as a preview: the view gets this activity instance, its wallpaper
 * animation runs between onResume and onStop, and onDestroy stops all its animations.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.os.Bundle;

import com.belsaren.underwaterlivelock.view.ISevenLockView;

public class PreviewActivity extends Activity {

	ISevenLockView lockView;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.pull_left_in_anim, R.anim.pull_left_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		lockView = (ISevenLockView) findViewById(R.id.preview_lock_view7);
		lockView.setActivityInstance(this);
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    // Restarted on every resume, paired with pauseWallpaperAnimation in onStop.
	    lockView.startWallpaperAnimation();
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        lockView.pauseWallpaperAnimation();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lockView.stopAnimations();
	}
}

/*
 * Repeating redraw loop for the wallpaper view: each message invalidates it and queues the next
 * one 30 ms later, about 33 redraws per second.
 */
package com.belsaren.underwaterlivelock.view;

import android.os.Handler;
import android.os.Message;

class WallpaperRefreshHandler extends Handler {

    final WallpaperImageView wallpaperView;

    WallpaperRefreshHandler(WallpaperImageView wallpaperView) {
        super();
        this.wallpaperView = wallpaperView;
    }

    @Override
    public void handleMessage(Message msg) {
        wallpaperView.invalidate();
        wallpaperView.animHandler.sendEmptyMessageDelayed(0, 30L);
    }

}

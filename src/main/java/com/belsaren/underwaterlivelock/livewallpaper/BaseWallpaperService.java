/*
 * Empty common base for the wallpaper services; AnimatedEngine takes one to bind its Engine.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.service.wallpaper.WallpaperService;

public abstract class BaseWallpaperService extends WallpaperService {
}

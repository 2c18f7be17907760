/*
 * Entry point of the wallpaper service; each engine request gets a new FishWallpaperEngine bound
 * to this service.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

public class LiveWallpaper extends BaseWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new FishWallpaperEngine(this);
    }
}

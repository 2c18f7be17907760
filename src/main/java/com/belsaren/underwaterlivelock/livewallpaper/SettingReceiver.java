/*
 * Applies settings-change broadcasts to a running FishWallpaperEngine by reading the current
 * values from SettingsStore. The intent's integer extra selects what to refresh. The work runs
 * while holding the engine's fish list as a lock.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsaren.underwaterlivelock.SettingsStore;

class SettingReceiver extends BroadcastReceiver {
    final FishWallpaperEngine engine;

    SettingReceiver(FishWallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (engine.fishes) {
            // A missing extra reads as 0, which rebuilds the fish; values other than 0, 1 and 2 do
            // nothing.
            int type = intent.getIntExtra("setting", 0);
            switch (type) {
                case 0:
                    engine.fishes.clear();
                    int num = SettingsStore.getInstance(this.engine.wallpaper.getApplicationContext()).getTotalNum();
                    for (int i = 0; i < num; i++) {
                        // Unlike onSurfaceChanged, new fish are placed within the plain surface
                        // height; a failed decode yields null, and that fish is skipped.
                        Sprite fish = FishFactory.getInstance(this.engine.wallpaper.getApplicationContext()).createFish(this.engine.surfaceWidth, this.engine.surfaceHeight);
                        if (fish != null) {
                            engine.fishes.add(fish);
                        }
                    }
                    break;
                case 1:
                    engine.showFish = SettingsStore.getInstance(this.engine.wallpaper.getApplicationContext()).isAnimateFish();
                    break;
                case 2:
                    engine.showBubbles = SettingsStore.getInstance(this.engine.wallpaper.getApplicationContext()).isAnimateBubble();
                    break;
            }
        }
    }
}

/*
 * Drives a wallpaper engine's redraw loop at about 25 frames per second while the wallpaper is
 * visible. scheduleFrame posts a FrameTask on the engine's Handler, and FrameTask reschedules
 * itself and calls drawFrame, so the loop keeps itself going. Visibility, surface and offset
 * callbacks start the loop; hiding the wallpaper or destroying the surface removes the pending
 * task, which stops it.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class AnimatedEngine extends WallpaperService.Engine {

    private Handler handler = new Handler();
    private Runnable frameTask = new FrameTask(this);	
	private boolean visible;
    final BaseWallpaperService service;

    protected AnimatedEngine(BaseWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor must be invoked on the
        // owning service instance.
        service.super();
        this.service = service;
    }

	protected abstract void drawFrame();

	protected void scheduleFrame() {
		// Clearing first keeps at most one frame pending however often this is called; 1000 / 25
		// gives a 40 ms delay, and nothing is posted while hidden.
		handler.removeCallbacks(frameTask);
		if (visible)
			handler.postDelayed(frameTask, 1000 / 25);		
	}		
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frameTask);
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
		float xStep, float yStep, int xPixels, int yPixels) {
		scheduleFrame();
		drawFrame();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,	int height) {		
		scheduleFrame();
		drawFrame();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// Marks the engine hidden so that a FrameTask already running cannot post another frame
		// for the destroyed surface.
		visible = false;
		handler.removeCallbacks(frameTask);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			scheduleFrame();
			drawFrame();
		} else {
			handler.removeCallbacks(frameTask);
		}			
	}
}

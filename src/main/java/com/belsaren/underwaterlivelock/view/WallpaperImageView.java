/*
 * Loads a wallpaper bitmap scaled to the screen and a set of fish and bubble sprites once, in the
 * constructor, from SettingsStore choices. onDraw updates each sprite through the shared matrix
 * and then draws it, so sprites advance only when the view is redrawn, and finished bubbles are
 * dropped without replacement. startAnimation and stopAnimation add and remove message 0 on
 * animHandler, whose handling lives in WallpaperRefreshHandler.
 */
package com.belsaren.underwaterlivelock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.belsaren.util.BitmapDecoder;
import com.belsaren.underwaterlivelock.DeviceHelper;
import com.belsaren.underwaterlivelock.R;
import com.belsaren.underwaterlivelock.SettingsStore;
import com.belsaren.underwaterlivelock.livewallpaper.Bubble;
import com.belsaren.underwaterlivelock.livewallpaper.FishFactory;
import com.belsaren.underwaterlivelock.livewallpaper.Sprite;

import java.util.ArrayList;

/**
 * Full-screen wallpaper with animated fish and bubbles drawn over it. Entries of both raw lists
 * are cast to Sprite when drawn.
 */
public class WallpaperImageView extends View {
	
	Bitmap wallpaper;
	Bitmap bubbleBitmap;
	/**
	 * A single matrix shared by all sprites: each sprite's update receives it just before the draw
	 * that uses it, so the update-then-draw order matters.
	 */
	Matrix matrix = new Matrix();
	int screenWidth;
	int screenHeight;
	boolean animateEnable = false;
	ArrayList liveSprites = new ArrayList();
	ArrayList bubbles = new ArrayList();

    Handler animHandler = new WallpaperRefreshHandler(this);
	
	public WallpaperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		int wallpaperIndex = SettingsStore.getInstance(getContext()).getWallpaper();
        int mode = SettingsStore.getInstance(context).getWallpaperMode();
		try {
        	// Mode 0 uses a bundled wallpaper picked by index. Mode 1 uses the saved file path and
        	// falls back to the bundled one when decoding returns null. With mode 1 and no path,
        	// or any other mode, wallpaper stays null and onDraw skips it.
        	if (mode == 0){
        		wallpaper = BitmapDecoder.decodeResourceScaled(getResources(), DeviceHelper.wallpaperIds[wallpaperIndex], screenWidth, screenHeight);
        	} else if (mode == 1) {
        		String path = SettingsStore.getInstance(context).getWallpaperPath();
            	if (path != null) {
            		wallpaper = BitmapDecoder.decodeFileScaled(path, screenWidth, screenHeight);
            		if (wallpaper == null) {
            			wallpaper = BitmapDecoder.decodeResourceScaled(getResources(), DeviceHelper.wallpaperIds[wallpaperIndex], screenWidth, screenHeight);
            		}
            	}
        	}
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}

		liveSprites.clear();
		if (SettingsStore.getInstance(getContext()).isAnimateFish()) {
			int totalFish = SettingsStore.getInstance(getContext()).getTotalNum();
			for(int i = 0; i < totalFish; i++) {
				Sprite fish = FishFactory.getInstance(getContext()).createFish(screenWidth, screenHeight);
				// Fish that the factory returns as null are skipped, so the list can hold fewer
				// than getTotalNum entries.
				if (fish != null) {
					liveSprites.add(fish);
				}
			}
		}
		
		if (SettingsStore.getInstance(getContext()).isAnimateBubble()) {
			if (bubbleBitmap == null) {
				bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bubble1);
			}
			if (bubbleBitmap != null) {
				// Fifteen bubbles are created only here; onDraw removes each one as it finishes,
				// so the list shrinks toward empty.
				final int totalBubble = 15;
				for (int i = 0; i < totalBubble; i ++) {
					Bubble bubble = Bubble.createRandom(screenWidth, screenHeight, bubbleBitmap);
					bubbles.add(bubble);
				}
			}
		}
	}
	
	public void startAnimation() {
		animHandler.sendEmptyMessage(0);
	}
	
	public void stopAnimation() {
		animHandler.removeMessages(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		
		if (wallpaper != null) {
			// Stretches the bitmap to the screen size recorded at construction, not to the view's
			// own size.
			RectF rect = new RectF(0, 0, screenWidth, screenHeight);
			canvas.drawBitmap(wallpaper, null, rect, null);
		}
		
		for (Sprite fish : (ArrayList<Sprite>)liveSprites) {
			fish.update(screenWidth, screenHeight, matrix);
			canvas.drawBitmap(fish.bitmap, matrix, null);
		}
		
		// An index loop lets a finished bubble be removed mid-iteration; i-- revisits the slot the
		// next bubble shifted into, so removing index 3 of 10 moves the old index 4 to 3.
		for (int i = 0; i < bubbles.size(); i++){
			Sprite bubble = (Sprite) bubbles.get(i);
			bubble.update(screenWidth, screenHeight, matrix);
			if (bubble.isFinished()) {
		        bubbles.remove(i);
		        i--;
			} else {
		        canvas.drawBitmap(bubble.bitmap, matrix, null);
			}
		}
		
		canvas.restore();
	}

	public void setAnimateEnable(boolean animateEnable) {
		this.animateEnable = animateEnable;
	}

	public void setWallpaper(int wallpaperIndex) {
		// Uses only the bundled wallpaper set, whatever the saved mode; the view is not
		// invalidated, so the change shows on the next draw.
		wallpaper = BitmapDecoder.decodeResourceScaled(getResources(), DeviceHelper.wallpaperIds[wallpaperIndex], screenWidth, screenHeight);
	}
}

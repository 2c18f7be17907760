/*
 * Renders the animated aquarium wallpaper: a background image stretched over the surface, a school
 * of fish and a set of rising bubbles, redrawn by the AnimatedEngine loop. A surface change
 * rebuilds the fish and bubble lists from the stored settings. Becoming visible reloads the
 * background, and taps add bubbles. A registered SettingReceiver edits the fish list and the show
 * flags when a settings-change broadcast arrives. Every sprite draws through one shared matrix, so
 * each sprite's update must come right before its own draw.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.belsaren.util.BitmapDecoder;
import com.belsaren.underwaterlivelock.DeviceHelper;
import com.belsaren.underwaterlivelock.R;
import com.belsaren.underwaterlivelock.SettingsStore;

import java.util.ArrayList;
import java.util.Iterator;

class FishWallpaperEngine extends AnimatedEngine {
   /**
    * The owning service, used for resources, the application context and receiver registration.
    */
   final LiveWallpaper wallpaper;
    int offsetX;
    int offsetY;
    int surfaceHeight;
    int surfaceWidth;
    int lastWidth;
    /**
     * Stays null, and so is not drawn, until loadBackground succeeds; a failed reload keeps the
     * previous image.
     */
    Bitmap background;
    int backgroundIndex;
    Bitmap bubbleBitmap;
    boolean showFish = true;
    boolean showBubbles = true;
    /**
     * Shared by all sprites; each update overwrites it for the draw that immediately follows.
     */
    Matrix matrix = new Matrix();
    ArrayList fishes = new ArrayList();
    ArrayList bubbles = new ArrayList();
    int counter = 0;
    Paint paint = new Paint();
    BroadcastReceiver settingReceiver = new SettingReceiver(this);

    FishWallpaperEngine(LiveWallpaper wallpaper) {
        super(wallpaper);
        this.wallpaper = wallpaper;
    }

    private void loadBackground() {
        try {
            backgroundIndex = SettingsStore.getInstance(wallpaper.getApplicationContext()).getWallpaper();
            int wallpaperMode = SettingsStore.getInstance(wallpaper.getApplicationContext()).getWallpaperMode();
            // Mode 0 uses the built-in wallpaper at the stored index. Mode 1 decodes the chosen
            // file scaled toward the surface size and falls back to that built-in wallpaper if
            // decoding yields null. A null path, or any other mode, leaves background unchanged.
            if (wallpaperMode == 0) {
                background = BitmapFactory.decodeResource(wallpaper.getResources(), DeviceHelper.wallpaperIds[backgroundIndex]);
            } else if (wallpaperMode == 1) {
                String path = SettingsStore.getInstance(wallpaper.getApplicationContext()).getWallpaperPath();
                if (path != null) {
                    background = BitmapDecoder.decodeFileScaled(path, surfaceWidth, surfaceHeight);
                    if (background == null) {
                        background = BitmapFactory.decodeResource(wallpaper.getResources(), DeviceHelper.wallpaperIds[backgroundIndex]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawFrame() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas c = null;
        try {
            // lockCanvas can return null, for instance while the surface is not ready; the frame
            // is then skipped and nothing is posted.
            c = holder.lockCanvas();
            if (c != null) {
                drawScene(c);
            }
        } finally {
            // Unlocking in finally posts the canvas even if drawing throws, so the surface is not
            // left locked.
            if (c != null)
                holder.unlockCanvasAndPost(c);
        }
    }

    void drawScene(Canvas c) {
        c.save();
        if (background != null) {
            c.drawColor(Color.BLACK);
            RectF rect = new RectF(0, 0, surfaceWidth, surfaceHeight);
            // A null source rect draws the whole bitmap stretched into the surface bounds,
            // ignoring its aspect ratio.
            c.drawBitmap(background, null, rect, null);
        }
        if (showFish) {
            for (Iterator iterator = fishes.iterator(); iterator.hasNext(); ) {
                Sprite fish = (Sprite) iterator.next();
                fish.update(surfaceWidth, surfaceHeight, matrix);
                c.drawBitmap(fish.bitmap, matrix, null);				
			}
		}
		if (showBubbles) {
			for (int i = 0; i < bubbles.size(); i++) {
				Sprite bubble = (Sprite) bubbles.get(i);
				bubble.update(surfaceWidth, surfaceHeight, matrix);				
				// Finished bubbles are dropped without drawing; stepping i back keeps the element
				// that slides into slot i from being skipped.
				if (bubble.isFinished()) {
					bubbles.remove(i);
					i--;
					continue;
				} else {
					c.drawBitmap(bubble.bitmap, matrix, null);
				}
			}
		}
        c.restore();
    }

	@Override
    protected void scheduleFrame() {
        super.scheduleFrame();
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belsaren.action.setting_change");
        // Paired with the unregister in onDestroy; the receiver is held in a field so the same
        // instance is removed.
        wallpaper.registerReceiver(settingReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wallpaper.unregisterReceiver(settingReceiver);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        this.offsetX = xPixels;
        this.offsetY = yPixels;
        super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHeight = height;
        surfaceWidth = width;
        lastWidth = width;
        // Fish and bubbles are rebuilt on every surface change, so each change leaves 15 bubbles.
        fishes.clear();
        bubbles.clear();
        int num = SettingsStore.getInstance(wallpaper.getApplicationContext()).getTotalNum();
        for (int i = 0; i < num; i++) {
            // Fish are placed over twice the surface height; any that start below the bottom are
            // moved to the left edge by their first update.
            Sprite fish = FishFactory.getInstance(wallpaper.getApplicationContext()).createFish(width, height * 2);
            if (fish != null) {
                fishes.add(fish);
            }
        }
        // The bubble bitmap is decoded once and reused for every bubble, including those added by
        // touches.
        if (bubbleBitmap == null) {
            bubbleBitmap = BitmapFactory.decodeResource(wallpaper.getResources(), R.drawable.icon_bubble1);
        }
        if (bubbleBitmap != null) {
			for (int i = 0; i < 15; i++) {
				Bubble bubble = Bubble.createRandom(width, height, bubbleBitmap);
				bubbles.add(bubble);
			}
		}
        showFish = SettingsStore.getInstance(wallpaper.getApplicationContext()).isAnimateFish();
        showBubbles = SettingsStore.getInstance(wallpaper.getApplicationContext()).isAnimateBubble();
        // Called last so that the first frame it draws already uses the new size and sprites.
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        // Both press and release add five bubbles at the touch point, so one tap adds ten; they
        // are created with repeat true, so they are removed after floating off the top.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (bubbleBitmap != null) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                for (int i = 0; i < 5; i++) {
                    Bubble bubble = Bubble.create(surfaceWidth, surfaceHeight, x, y, bubbleBitmap, true);
                    bubbles.add(bubble);
                }
            }
        }
        super.onTouchEvent(motionEvent);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The frame drawn inside super uses the background already held; the reloaded one appears
        // from the next scheduled frame, 40 ms later.
        super.onVisibilityChanged(visible);
        if (visible) {
            loadBackground();
        }
    }
}

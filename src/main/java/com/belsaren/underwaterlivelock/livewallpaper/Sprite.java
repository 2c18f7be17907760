/*
 * Common state for animated wallpaper sprites: position, velocity, tilt and scale, plus the bitmap
 * that is drawn with the matrix update fills in each frame.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public abstract class Sprite {
    protected float x;
    protected float y;
    float speedX;
    float speedY;
    float angle;
    float angleSpeed;
    float scale;
    /**
     * Bubble reads this to choose between removal and respawn at the top edge; isFinished reports
     * the result to the draw loop.
     */
    boolean repeat = true;
    boolean finished = false;

    int width;
    int height;
    public Bitmap bitmap;

    public Sprite() {

    }

    public abstract void update(int width, int height, Matrix m);

    public boolean isFinished() {
        return this.finished;
    }
}

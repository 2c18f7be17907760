/*
 * A rising bubble sprite that zigzags sideways while drifting upward, rotated and scaled about its
 * centre. createRandom places a bubble anywhere on the surface. create builds one at a given point
 * with random speed, tilt and size. update moves it one frame and writes its transform into the
 * caller's matrix.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Bubble extends Sprite {
    boolean swaying = true;
    /**
     * Counts the frames left before the sideways direction flips; starting at 3, x moves +speedX
     * for three frames and then -speedX for three, so the net sideways drift is zero.
     */
    int swayCounter = 3;

    public static Bubble createRandom(float width, float height, Bitmap bitmap) {
        float x = (float) Math.random() * (width - bitmap.getWidth());
        float y = (float) Math.random() * (height - bitmap.getHeight());
        return create(width, height, x, y, bitmap, false);
    }

    public static Bubble create(float width, float height, float x, float y, Bitmap bitmap, boolean repeat) {
        Bubble bubble = new Bubble();
        bubble.width = bitmap.getWidth();
        bubble.height = bitmap.getHeight();
        bubble.y = (float) Math.random() * (width - bubble.width);
        bubble.x = (float) Math.random() * (height - bubble.height);
        bubble.x = x;
        bubble.y = y;
        bubble.speedX = (float) Math.random() * 5;
        // speedY lies between -5 and -25, so bubbles always move up; scale lies between 0.3 and
        // 0.7 of the bitmap size.
        bubble.speedY = -5 - (float) Math.random() * 20;
        bubble.angle = (float) Math.random() * 180 - 90;
        bubble.angleSpeed = (float) Math.random() * 90 - 45;
        bubble.scale = 0.3f + (float) Math.random() * 0.4f;
        bubble.bitmap = bitmap;
        bubble.repeat = repeat;
        return bubble;
    }

    @Override
    public void update(int width, int height, Matrix m) {
        if (swaying) {
            x += speedX;
        } else {
            x -= speedX;
        }
        --swayCounter;
        if (swayCounter == 0) {
            swayCounter = 3;
            swaying = !swaying;
        }
        y += speedY;
        // Once the bubble is fully above the top edge, bubbles made with repeat true (the touch
        // bubbles) are marked finished for removal, and all others reappear at a random spot on
        // the surface.
        if (y + this.height < 0) {
            if (repeat)
                finished = true;
            else {
                x = width / 4 + width / 16 - (int) Math.random() * (width);
                y = height - height / 8;

                x = (float) Math.random() * (width - this.width);
                y = (float) Math.random() * (height - this.height);
            }
        }
        // Moves the bitmap centre to the origin, rotates and scales about it, then shifts it so
        // the centre lands at (x + width/2, y + height/2).
        m.setTranslate(-this.width / 2, -this.height / 2);
        m.postRotate(angle);
        m.postScale(scale, scale);
        m.postTranslate(this.width / 2 + x, this.height / 2 + y);
    }
}

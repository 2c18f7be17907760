/*
 * A fish sprite that swims rightward along a random tilt and re-enters from the left edge once it
 * leaves the surface. create picks a random start and heading for the given bitmap. update
 * advances the fish one frame and writes its rotation and position into the caller's matrix.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Fish extends Sprite{
    static Sprite create(int width, int height, Bitmap bitmap) {
        Fish fish;
        // A null bitmap yields a null fish, which callers skip.
        if (bitmap == null) {
            fish = null;
        } else {
            fish = new Fish();
            fish.width = bitmap.getWidth();
            fish.height = bitmap.getHeight();
            fish.x = (float) Math.random() * (width - fish.width);
            fish.y = (float) Math.random() * (height - fish.height);
            fish.angle = (float) Math.random() * 40 - 20;
            fish.speedX = 0.4f + (float) Math.random();
            // Vertical speed follows the tilt: with angle 20 and speedX 1, speedY is tan(20°) ≈
            // 0.36, so the fish moves along its heading.
            fish.speedY = fish.speedX * (float) Math.tan(Math.toRadians(fish.angle));
            
            fish.bitmap = bitmap;
        }
        return fish;
    }

    @Override
    public void update(int width, int height, Matrix m) {
        y += speedY;
        x += speedX;
        // When the fish is past the right edge, fully above the top or below the bottom, it
        // restarts just off the left edge at a random height with a new heading and speed.
        if (x > width || y + this.height < 0 || y > height) {
            y = (float) Math.random() * (height - this.height);
            x = 0 - this.width;
            angle = (float) Math.random() * 40 - 20;
            speedX = 0.4f + (float) Math.random();
            speedY = speedX * (float) Math.tan(Math.toRadians(angle));
        }
        m.setTranslate(-this.width / 2, -this.height / 2);
        m.postRotate(angle);
        m.postTranslate(this.width / 2 + x, this.height / 2 + y);
    }
}

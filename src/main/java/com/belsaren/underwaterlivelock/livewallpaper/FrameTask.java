/*
 * Runs one tick of the redraw loop, posting the next frame before drawing this one, so the loop
 * continues for as long as the engine stays visible.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

class FrameTask implements Runnable {
    final AnimatedEngine engine;

    FrameTask(AnimatedEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.scheduleFrame();
        engine.drawFrame();
    }
}

/*
 * Drives a redraw loop: each message invalidates the slide view, which works from any thread, and
 * queues the next message 100 ms later on its animHandler.
 */
package com.belsaren.underwaterlivelock.view;

import android.os.Handler;
import android.os.Message;

class SlideTextHandler extends Handler {

    final SlideTextView slideView;

    SlideTextHandler(SlideTextView slideView) {
        super();
        this.slideView = slideView;
    }

    @Override
    public void handleMessage(Message msg) {
        slideView.postInvalidate();
        slideView.animHandler.sendEmptyMessageDelayed(0, 100);
    }

}

package com.belsaren.underwaterlivelock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock page's texts on each time, zone or locale broadcast it is registered for.
 */
class TimeReceiver extends BroadcastReceiver {

    final ClockPageView clockView;

    TimeReceiver(ClockPageView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clockView.refreshTexts();
    }
}

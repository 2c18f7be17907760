/*
 * A lock-screen page that shows the current time, date and weekday in a custom font and keeps them
 * up to date. The constructor inflates the layout, binds and styles the three text views, fills
 * them from DeviceHelper, then registers a receiver for clock ticks and for time, time-zone and
 * locale changes. refreshTexts must not run before initViews has set the fields. The receiver is
 * registered on the view's context, so the owner has to call unregisterTimeReceiver when the page
 * is discarded.
 */
package com.belsaren.underwaterlivelock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsaren.underwaterlivelock.DeviceHelper;
import com.belsaren.underwaterlivelock.R;

import java.util.Calendar;

public class ClockPageView extends RelativeLayout {

    private final BroadcastReceiver timeReceiver;
    ISevenLockView lockView;
    TextView timeView, dateView, weekView;
    Calendar calendar;

    public ClockPageView(Context context, ISevenLockView lockView) {
        super(context);
        timeReceiver = new TimeReceiver(this);
        this.lockView = lockView;
        LayoutInflater.from(context).inflate(R.layout.ui_layout_iseven_page_slide, this);
        initViews();
        refreshTexts();
        registerTimeReceiver();
    }

    private void applyTypeface(TextView tv) {
        // The font is loaded from assets anew on every call, so it is loaded three times, once for
        // each of the three views.
        Typeface font = Typeface.createFromAsset(getResources().getAssets(),
                "font2.ttf");
        tv.setTypeface(font);
    }

    private void initViews() {
        timeView = (TextView) findViewById(R.id.keyguard_time);
        dateView = (TextView) findViewById(R.id.keyguard_date);
        weekView = (TextView) findViewById(R.id.keyguard_week);
        applyTypeface(timeView);
        applyTypeface(dateView);
        applyTypeface(weekView);
    }

    void refreshTexts() {
        String time = DeviceHelper.getTimeText();
        String date = DeviceHelper.getDateText();
        String week = DeviceHelper.getWeekdayName();
        timeView.setText(time);
        dateView.setText(date);
        weekView.setText(week);
    }

    private void registerTimeReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
    }

    /**
     * Calling this for a receiver that is not currently registered makes Android throw
     * IllegalArgumentException.
     */
    public void unregisterTimeReceiver() {
        getContext().unregisterReceiver(timeReceiver);
    }

}

/*
 * Passcode settings menu. The set-passcode item always opens the passcode flow through
 * SetPasscodeClickListener. onResume rereads the stored passcode on every return, so the item
 * label reads set or change, and the turn-off item is white and clickable only when a passcode
 * exists.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PinSettingActivity extends Activity {
    
    String savedPasscode;
    TextView turnOffView;
    TextView setPasscodeView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pull_left_in_anim, R.anim.pull_left_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_setting);
        turnOffView = (TextView) findViewById(R.id.item_turn_off);
        setPasscodeView = (TextView) findViewById(R.id.item_set_pc);
        findViewById(R.id.item_set_pc).setOnClickListener(new SetPasscodeClickListener(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Doing this in onResume rather than onCreate lets the labels catch up after the user sets
        // or clears a passcode on another screen and comes back.
        savedPasscode = SettingsStore.getInstance(getApplicationContext()).getPasscode();
        if (savedPasscode == null) {
            setPasscodeView.setText(R.string.str_pc_item_set_pc);
            turnOffView.setTextColor(getResources().getColor(R.color.enable_text_color));
            // Drops the listener an earlier resume set, so turn-off does nothing without a passcode.
            turnOffView.setOnClickListener(null);
        } else {
            setPasscodeView.setText(R.string.str_pc_item_change_pc);
            turnOffView.setTextColor(getResources().getColor(R.color.white));
            turnOffView.setOnClickListener(new TurnOffPasscodeClickListener(this));
        }
    }
}

/*
 * Runs the unlock-pattern setup screen. validatePath turns each drawn path into a digit string
 * and, depending on mode, checks it against the stored passcode, records it as the new pattern, or
 * compares it with that first drawing. setMode then updates the tips, colours, button bar and
 * touch state. Codes 3 and 4 are failure states that shake the tips and fall back to mode 0 or 2.
 * Mode 5 locks drawing until confirm saves newPattern through the same SettingsStore passcode slot
 * the keypad screen uses, or retry starts over.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.belsaren.underwaterlivelock.view.LinkPathView;
import com.belsaren.underwaterlivelock.view.PathValidator;

import java.util.Queue;

public class PatternActivity extends Activity implements View.OnClickListener, PathValidator
{
	
	
	int mode = 1;
	TextView tipsView;
	LinkPathView patternView;
	TextView confirmButton;
	View retryButton;
	View buttonBar;
	boolean turnOff;
	String savedPattern;
	String newPattern;
	
	private void bindViews()
	{
		patternView = (LinkPathView)findViewById(R.id.pattern_view);
		tipsView = (TextView)findViewById(R.id.pattern_tips);
		buttonBar = findViewById(R.id.pattern_btn_layout);
		retryButton = findViewById(R.id.pattern_btn_retry);
		confirmButton = (TextView)findViewById(R.id.pattern_btn_confirm);
	}
	
	/**
	 * A stored passcode starts the screen in mode 0, so the old pattern must be drawn first; with
	 * none it starts at mode 1. setMode touches the views, so bindViews must run before this.
	 */
	private void readIntentState()
	{
		turnOff = getIntent().getBooleanExtra("is_turn_off", false);
		
        savedPattern = SettingsStore.getInstance(getApplicationContext()).getPasscode();
        
        if (SettingsStore.getInstance(getApplicationContext()).getPasscode() == null) {
		    mode = 1;
		} else {
		    mode = 0;
		}
        setMode(mode);
	}
	
	private void bindListeners()
	{
		buttonBar.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		patternView.setPointPathListener(this);
	}
	
	private void resetPatternView() 
	{
	    patternView.attachPathListener(this);
        patternView.invalidate();
        patternView.reset();
	}
	
	public void shakeTips()
	{
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.code_index_layout_anim);
		tipsView.startAnimation(anim);
		DeviceHelper.vibrate(getApplicationContext(), 200);
	}
	
	/**
	 * Mode 2 shows the button bar with confirm greyed and unclickable, and only mode 5 makes
	 * confirm clickable, so a pattern can be saved only after a matching second drawing. Mode 1
	 * also clears newPattern and resets the path view.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
		switch(mode)
		{
		case 0:
		    tipsView.setText(R.string.str_confirm_saved_pattern);
		    tipsView.setTextColor(getResources().getColor(R.color.white));
		    break;
		case 1:
		    newPattern = null;
		    tipsView.setText(R.string.str_draw_a_pattern);
		    tipsView.setTextColor(getResources().getColor(R.color.white));
		    buttonBar.setVisibility(View.INVISIBLE);
		    resetPatternView();
		    break;
		case 2:
			tipsView.setText(R.string.str_draw_again);
			tipsView.setTextColor(getResources().getColor(R.color.white));
			buttonBar.setVisibility(View.VISIBLE);
			confirmButton.setTextColor(getResources().getColor(R.color.enable_text_color));
			confirmButton.setClickable(false);
			break;
		case 3: // 验证失败
			this.mode = 0;
			shakeTips();
			tipsView.setText(R.string.str_try_again);
			tipsView.setTextColor(getResources().getColor(R.color.red));
			break;
		case 4:
			this.mode = 2;
			shakeTips();
			tipsView.setText(R.string.str_try_again);
            tipsView.setTextColor(getResources().getColor(R.color.red));
			break;
		case 5:
			tipsView.setText(R.string.str_your_new_unlock_pattern);
			tipsView.setTextColor(getResources().getColor(R.color.white));
			confirmButton.setTextColor(getResources().getColor(R.color.black));
			confirmButton.setClickable(true);
			patternView.setTouchEnabled(false);
		}
	}
	
	@Override
    public boolean validatePath(Queue points) 
	{
		 // Point indices are concatenated in drawing order, so a path through points 0, 4 and 8
		 // becomes "048"; an empty queue gives "".
		 String patternStr = "";
		 for (Integer i : (Queue<Integer>) points) {
		     patternStr += i.toString();
		 }
		switch(mode)
		{
		case 0: // 输入原解锁密码
		{
			if (patternStr.equals(savedPattern)) {
                // With turnOff set, a correct old pattern clears the stored passcode and closes
                // the screen instead of moving on to choosing a new pattern.
                if (turnOff) {
                    SettingsStore.getInstance(getApplicationContext()).setPasscode(null);
                    Toast.makeText(getApplicationContext(), R.string.str_passcode_setting_turn_off_success, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    setMode(1);
                }
			} else {
			    setMode(3);
			}
			break;
		}
		case 1: // 输入新密码
		{
			newPattern = patternStr;
			setMode(2);
			break;
		}
		case 2: // 重复输入新密码
		{
			if (patternStr.equals(newPattern))
			{
				setMode(5);
				// True is returned only for a matching confirmation drawing; every other outcome,
				// including success in mode 0, returns false.
				return true;
			}
			else
			    setMode(4);
			break;
		}
		}
		return false;
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.pull_left_in_anim, R.anim.pull_left_out_anim);
	}

	@Override
	public void onClick(View v)
	{
		// The empty branch still matters: the listener makes the button bar clickable, so taps on
		// the bar itself are consumed.
		if ( v == buttonBar )
		{
		} else if (v == retryButton) {
			// Retry returns to mode 1, which discards the first drawing, and re-enables the touch
			// input that mode 5 turned off.
			buttonBar.setVisibility(View.INVISIBLE);
			setMode(1);
			patternView.setTouchEnabled(true);
		} else if (v == confirmButton) {
		    Toast.makeText(getApplicationContext(), R.string.str_passcode_setting_success, Toast.LENGTH_LONG).show();
			SettingsStore.getInstance(getApplicationContext()).setPasscode(newPattern);
			finish();
		}
	}

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        bindViews();
        readIntentState();
        bindListeners();
        
		findViewById(R.id.main_layout).setBackgroundResource(R.drawable.bg02);
    }
    
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

/*
 * Draws the unlock hint string with a moving highlight: the whole string in the default text
 * colour, the current character in white, and its neighbours in white at alpha 120. Each onDraw
 * advances charIndex by one when more than 100 ms have passed since the last step, and wraps to 0
 * at the end of the string. animHandler, a SlideTextHandler, gets message 0 after 100 ms at
 * construction and on attach, and loses it on detach; its handling lives in SlideTextHandler.
 */
package com.belsaren.underwaterlivelock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.belsaren.lib.util.DimensionUtils;
import com.belsaren.underwaterlivelock.R;

public class SlideTextView extends TextView {
	
    private final int textColor;
    private Paint paint;
    private final String unlockTips;
    private final int tipsLength;
    private int charIndex = 0;
    private long lastStepTime = 0;
    
    Handler animHandler = new SlideTextHandler(this);

	public SlideTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		unlockTips = getContext().getResources().getString(R.string.str_unlock_tips);
		tipsLength = unlockTips.length();
		textColor = getResources().getColor(R.color.text_default_color);
		paint = new Paint();
		animHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the steps a detach stopped, dropping any still queued so only one loop runs.
		animHandler.removeMessages(0);
		animHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		animHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Wraps the highlight back to the first character once it has stepped past the last one.
		if (charIndex == unlockTips.length()) {
			charIndex = 0;
		}
		
		float viewWidth = canvas.getWidth();
		float viewHeight = canvas.getHeight();
		String sub = unlockTips.substring(charIndex, charIndex + 1);
		// Centres the full string horizontally; x then offsets the highlight by the width of the
		// characters before it, so charIndex 3 starts right after the first three characters.
		float baseX = (viewWidth - paint.measureText(unlockTips)) / 2;
		// The baseline sits three times 30 dp, i.e. 90 dp, above the bottom, and the translate
		// below then moves everything 80 pixels down.
		float bottomPadding = 3 * (int) DimensionUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_DIP, 30f);
		float baseY = viewHeight - bottomPadding;
		float x = baseX + paint.measureText(unlockTips.substring(0, charIndex));
		
		paint.setTextAlign(Align.LEFT);
		paint.setAntiAlias(true);
		canvas.translate(0, 80);
		int textSize = (int) DimensionUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_SP, 30f);
		paint.setTextSize(textSize);
		paint.setAlpha(255);
		paint.setColor(textColor);
		canvas.drawText(unlockTips, baseX, baseY, paint);
		
		paint.setColor(Color.WHITE);
		canvas.drawText(sub, x, baseY, paint);
		
		if (charIndex > 0) {
			float x0 = baseX + paint.measureText(unlockTips.substring(0, charIndex - 1));
			String sub0 = unlockTips.substring(charIndex - 1, charIndex);
			paint.setAlpha(120);
			canvas.drawText(sub0, x0, baseY, paint);
		}
		
		if (charIndex < tipsLength - 2) {
			float x1 = baseX + paint.measureText(unlockTips.substring(0, charIndex + 1));
			String sub1 = unlockTips.substring(charIndex + 1, charIndex + 2);
			paint.setAlpha(120);
			canvas.drawText(sub1, x1, baseY, paint);
		}
		
		// Steps are timed by the wall clock rather than counted per frame, so the highlight moves
		// at most once per 100 ms however often the view redraws.
		if (System.currentTimeMillis() - lastStepTime > 100) {
			lastStepTime = System.currentTimeMillis();
			charIndex ++;
		}
	}
}

/*
 * A list cell for picking a wallpaper: a fixed-width thumbnail image with a selection overlay
 * stacked over it. The constructor builds both image views at the same size. loadThumbnail hands
 * decoding to a ThumbnailLoadTask, which later writes into the thumbnail field. setHighlighted
 * shows or hides the overlay.
 */
package com.belsaren.underwaterlivelock;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsaren.lib.util.DimensionUtils;

class PreviewItemView extends RelativeLayout {
    /**
     * Written by ThumbnailLoadTask once decoding finishes, so that class must be able to reach it.
     */
    ImageView thumbnail;
    ImageView selectedMark;
    /**
     * Supplies the application context that this view and its load task both use for dip-to-pixel
     * conversion.
     */
    final WallpaperSettingAppActivity activity;

    public PreviewItemView(WallpaperSettingAppActivity activity, Context context) {
        super(context);
        this.activity = activity;
        int thumbWidth = (int) DimensionUtils.toPixels(activity.getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 100);
        // thumbnail
        thumbnail = new ImageView(context);
        LayoutParams lp = new LayoutParams(thumbWidth, LayoutParams.MATCH_PARENT);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(thumbnail, lp);
        // selected mark
        selectedMark = new ImageView(context);
        selectedMark.setScaleType(ImageView.ScaleType.FIT_XY);
        selectedMark.setImageResource(R.drawable.pic_sel);
        // Added after the thumbnail with the same size and centering, so when shown it is drawn
        // exactly over it; GONE keeps it out of layout until setHighlighted(true).
        selectedMark.setVisibility(View.GONE);
        lp = new LayoutParams(thumbWidth, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(selectedMark, lp);
        int padding = (int) DimensionUtils.toPixels(activity.getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 10);
        setPadding(padding, 0, padding, 0);
    }

    public void loadThumbnail(int resId) {
        // Each call starts a new background decode; nothing here cancels an earlier task for this
        // view.
        ThumbnailLoadTask task = new ThumbnailLoadTask(this, resId);
        task.execute();
    }

    public void setHighlighted(boolean selected) {
        if (selected) {
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            selectedMark.setVisibility(View.GONE);
        }
    }

}

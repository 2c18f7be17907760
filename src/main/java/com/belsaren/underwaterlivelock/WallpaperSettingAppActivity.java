/*
 * Shows the built-in wallpapers as a horizontal strip of thumbnails above a preview. onCreate
 * builds one PreviewItemView per entry in DeviceHelper.wallpaperIds, then selects the saved index.
 * Each selection highlights its thumbnail, points the preview at that wallpaper and saves the
 * index. onResume schedules the scroll to the selection and starts the preview animation, which
 * onStop stops.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.belsaren.popup.PopupHolder;
import com.belsaren.underwaterlivelock.view.WallpaperImageView;
import com.belsaren.lib.util.DimensionUtils;

public class WallpaperSettingAppActivity extends Activity
{
	WallpaperImageView preview;
	LinearLayout gallery;
	HorizontalScrollView scrollView;
	PopupHolder popupHolder;

	private void populateGallery()
	{
		// The 90dp item width must match the width ScrollToSelectedRunnable uses to compute scroll
		// offsets.
		int itemWidth = (int) DimensionUtils.toPixels(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 90);
		int itemHeight = (int) DimensionUtils.toPixels(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 80);

		for (int index = 0; index < DeviceHelper.wallpaperIds.length; ++index)
		{
			PreviewItemView item = new PreviewItemView(this, getApplicationContext());
			int resImgId = DeviceHelper.wallpaperIds[index];
			item.loadThumbnail(resImgId);
			// Each listener captures its loop index, so a thumbnail's position in the strip equals
			// its wallpaper index.
			item.setOnClickListener(new WallpaperClickListener(this, index));
			LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
			gallery.addView(item, lp);
		}
	}

	final void selectWallpaper(int position)
	{
		int bottomMargin = (int) DimensionUtils.toPixels(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 15);
		for (int index = 0; index < gallery.getChildCount(); ++index)
		{
			if (index == position)
			{
				PreviewItemView item = (PreviewItemView) gallery.getChildAt(index);
				item.setHighlighted(true);

				int realPos = position;
				if (position >= DeviceHelper.wallpaperIds.length)
				{
					realPos = DeviceHelper.wallpaperIds.length - 1;
				}
				else if (position < 0)
				{
					realPos = 0;
				}
				preview.setWallpaper(realPos);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
				// The selected item gets a 15dp bottom margin, and all other items have theirs set
				// to 0 in the branch below.
				params.bottomMargin = bottomMargin;
			}
			else
			{
				PreviewItemView item = (PreviewItemView) gallery.getChildAt(index);
				item.setHighlighted(false);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
				params.bottomMargin = 0;
			}
		}
		// The position is saved as given, after the loop has updated the thumbnails.
		SettingsStore.getInstance(getApplicationContext()).setWallpaper(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_setting_app);

		preview = (WallpaperImageView) findViewById(R.id.wallpaper_preview);
		gallery = (LinearLayout) findViewById(R.id.wallpaper_gallery);
		scrollView = (HorizontalScrollView) findViewById(R.id.wallpaper_scrollview);
		populateGallery();
		int selectedPos = SettingsStore.getInstance(getApplicationContext()).getWallpaper();
		// This must run after populateGallery, because selectWallpaper walks the gallery's
		// children.
		selectWallpaper(selectedPos);

		popupHolder = new PopupHolder(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The scroll is posted with a 200 ms delay rather than run directly from onResume.
		scrollView.postDelayed(new ScrollToSelectedRunnable(this), 200);
		preview.startAnimation();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		preview.stopAnimation();
	}
}

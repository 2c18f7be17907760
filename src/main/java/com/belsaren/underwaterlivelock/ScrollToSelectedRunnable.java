/*
 * Scrolls the wallpaper strip so the saved selection is in view, assuming each thumbnail is 90dp
 * wide as in populateGallery.
 */
package com.belsaren.underwaterlivelock;

import android.util.TypedValue;

import com.belsaren.lib.util.DimensionUtils;

class ScrollToSelectedRunnable implements Runnable
{
	final WallpaperSettingAppActivity activity;

	ScrollToSelectedRunnable(WallpaperSettingAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		int itemWidth = (int) DimensionUtils.toPixels(activity.getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 90);
		int selectedPos = SettingsStore.getInstance(activity.getApplicationContext()).getWallpaper();
		// With 13 wallpapers, positions 11 and 12 scroll to the item's own left edge. Positions 3
		// to 10 scroll one item earlier so a neighbour shows on the left, and positions 0 to 2
		// leave the strip at its start.
		if (selectedPos > DeviceHelper.wallpaperIds.length - 3)
		{
			activity.scrollView.scrollTo(itemWidth * selectedPos, 0);
		}
		else if (selectedPos > 2)
		{
			activity.scrollView.scrollTo(itemWidth * (selectedPos - 1), 0);
		}
	}
}

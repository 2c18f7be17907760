/*
 * Ties one gallery thumbnail to the index it was created for, so a click on it calls
 * selectWallpaper with that index.
 */
package com.belsaren.underwaterlivelock;

import android.view.View;
import android.view.View.OnClickListener;

class WallpaperClickListener implements OnClickListener
	{
		final WallpaperSettingAppActivity activity;
		private final int index;

		WallpaperClickListener(WallpaperSettingAppActivity activity, int index)
		{
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View view)
		{
			activity.selectWallpaper(index);
		}
	}

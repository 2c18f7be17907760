/*
 * Lets the user choose between the app's built-in wallpapers and a picture from the device, with a
 * tick marking the stored mode. Tapping the app item switches back to mode 0, or opens
 * WallpaperSettingAppActivity when mode 0 is already active. Tapping the system item opens an
 * image picker. The picker's result is turned into a file path, and mode 1 and that path are saved
 * only if the file exists.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belsaren.util.LogUtils;

import java.io.File;

public class WallpaperSettingActivity extends Activity implements OnClickListener
{
	View appTick, sysTick;
	/**
	 * Mirrors the stored mode: 0 is the built-in wallpaper and 1 is the picked picture.
	 */
	private int wallpaperMode = 0;

	private void bindViews()
	{
		appTick = findViewById(R.id.tick_app_wallpaper);
		sysTick = findViewById(R.id.tick_sys_wallpaper);
	}

	/**
	 * Saves the mode as well as updating the ticks; any value other than 0 or 1 is saved but
	 * leaves both ticks unchanged.
	 */
	private void applyWallpaperMode(int wallpaper)
	{
		SettingsStore.getInstance(getApplicationContext()).setWallpaperMode(wallpaper);
		if (wallpaper == 0)
		{
			appTick.setVisibility(View.VISIBLE);
			sysTick.setVisibility(View.GONE);
		}
		else if (wallpaper == 1)
		{
			appTick.setVisibility(View.GONE);
			sysTick.setVisibility(View.VISIBLE);
		}
	}

	private void loadWallpaperMode()
	{
		wallpaperMode = SettingsStore.getInstance(getApplicationContext()).getWallpaperMode();
		applyWallpaperMode(wallpaperMode);
	}

	private void bindListeners()
	{
		findViewById(R.id.item_app_wallpaper).setOnClickListener(this);
		findViewById(R.id.item_sys_wallpaper).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode)
		{
		case RESULT_OK:
			// Request code 2 matches the picker started in onClick.
			if (requestCode == 2 && data != null)
			{
				Uri mImageCaptureUri = data.getData();
				String picPath = null;
				if (mImageCaptureUri != null)
				{
					// A file URI gives its path directly. Any other URI is queried for the
					// MediaStore DATA column, and the loop reads only the first row.
					if (mImageCaptureUri.toString().startsWith("file://"))
					{
						picPath = mImageCaptureUri.getPath();
					}
					else
					{
						String[] proj =
						{ MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(mImageCaptureUri, proj, null, null, null);
						if (cursor != null)
						{
							while (cursor.moveToNext())
							{
								int column_index = cursor.getColumnIndex(proj[0]);
								picPath = cursor.getString(column_index);
								break;
							}
							cursor.close();
						}
					}
					LogUtils.log("picPath: " + picPath);

					// A null path, for example when the query returned no rows, skips this block
					// and falls through to the "Set failed" toast.
					File imgFile = picPath == null ? null : new File(picPath);
					if (imgFile != null && imgFile.exists())
					{
						SettingsStore.getInstance(getApplicationContext()).setWallpaperMode(1);
						SettingsStore.getInstance(getApplicationContext()).setWallpaperPath(picPath);
						Toast.makeText(getApplicationContext(), "Set success", Toast.LENGTH_SHORT).show();
						wallpaperMode = 1;
						applyWallpaperMode(wallpaperMode);
						// Leaving the switch here skips the failure toast below.
						break;
					}
				}

				Toast.makeText(getApplicationContext(), "Set failed", Toast.LENGTH_SHORT).show();
			}
			break;
		case RESULT_CANCELED:
			break;
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.item_app_wallpaper)
		{
			// In mode 1, a tap only switches back to mode 0; a second tap opens the built-in
			// gallery.
			if (wallpaperMode == 1)
			{
				wallpaperMode = 0;
				applyWallpaperMode(wallpaperMode);
			}
			else
			{
				Intent intent = new Intent(this, WallpaperSettingAppActivity.class);
				startActivity(intent);
			}
		}
		else if (view.getId() == R.id.item_sys_wallpaper)
		{
			try
			{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The catch covers a device with no activity that handles ACTION_GET_CONTENT for
				// images.
				startActivityForResult(intent, 2);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_setting);

		bindViews();
		// bindViews must run first because applyWallpaperMode sets the visibility of the tick
		// views.
		loadWallpaperMode();
		bindListeners();
	}
}

/*
 * Typed getters and setters over the private SharedPreferences file "settings". Each call looks
 * the file up from the stored context, and each setter writes with commit, which blocks until the
 * value is on disk. Unset keys fall back to defaults. enable, sound, vibrate, animate,
 * animate_bubble and first_time default to true, and comment defaults to false. wallpaper and
 * wallpaper_mode default to 0 and total_num to 10, while passcode and wallpaper_path default to
 * null.
 */
package com.belsaren.underwaterlivelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SettingsStore
{
	private static SettingsStore instance;
	private Context context;

	public SettingsStore(Context context)
	{
		this.context = context;
	}

	/**
	 * Only the context from the first call is kept for the rest of the process; contexts passed on
	 * later calls are ignored.
	 */
	public static SettingsStore getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SettingsStore(context);
		}
		return instance;
	}

	public void setWallpaper(int wallpaper)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("wallpaper", wallpaper);
		editor.commit();
	}

	public void setPasscode(String code)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Passing null removes the key, which getPasscode then reports as no passcode.
		editor.putString("passcode", code);
		editor.commit();
	}

	public void setEnabled(boolean enabled)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("enable", enabled);
		editor.commit();
	}

	public boolean isEnabled()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Defaults to true, so the custom lock screen counts as on until the user turns it off.
		return settings.getBoolean("enable", true);
	}

	public void setTotalNum(int totalNum)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// This is the count shown on the settings screen; SettingActivity stores it on the seek
		// bar as progress equal to count minus 5.
		editor.putInt("total_num", totalNum);
		editor.commit();
	}

	public void setWallpaperPath(String path)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("wallpaper_path", path);
		editor.commit();
	}

	public void setSoundEnabled(boolean soundEnabled)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("sound", soundEnabled);
		editor.commit();
	}

	public boolean isSoundEnabled()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getBoolean("sound", true);
	}

	public void setWallpaperMode(int wallpaperMode)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// A mode of 0 means the built-in wallpaper chosen by index, and 1 means the picked picture
		// stored in wallpaper_path.
		editor.putInt("wallpaper_mode", wallpaperMode);
		editor.commit();
	}
	
	public void setVibrateEnabled(boolean vibrateEnabled)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("vibrate", vibrateEnabled);
		editor.commit();
	}
	
	public boolean isVibrateEnabled()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getBoolean("vibrate", true);
	}

	public void setCommentDone()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Only true is ever written, and no method resets this flag.
		editor.putBoolean("comment", true);
		editor.commit();
	}

	public void setAnimateFish(boolean animate)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// The fish option is stored under the key "animate", separate from "animate_bubble".
		editor.putBoolean("animate", animate);
		editor.commit();
	}

	public void setAnimateBubble(boolean animate)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("animate_bubble", animate);
		editor.commit();
	}

	public boolean isCommentDone()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getBoolean("comment", false);
	}

	public int getWallpaper()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// This is an index into DeviceHelper.wallpaperIds, saved by selectWallpaper.
		return settings.getInt("wallpaper", 0);
	}

	public void setFirstTime(boolean isFirst)
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("first_time", isFirst);
		editor.commit();
	}

	public String getPasscode()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getString("passcode", null);
	}

	public boolean isAnimateFish()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getBoolean("animate", true);
	}

	public boolean isAnimateBubble()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getBoolean("animate_bubble", true);
	}

	public int getTotalNum()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The default of 10 corresponds to a seek bar progress of 5.
		return settings.getInt("total_num", 10);
	}

	public boolean isFirstTime()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Stays true until setFirstTime stores false.
		return settings.getBoolean("first_time", true);
	}

	public int getWallpaperMode()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return settings.getInt("wallpaper_mode", 0);
	}

	public String getWallpaperPath()
	{
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Stays null until a picked picture's existing file path is saved.
		return settings.getString("wallpaper_path", null);
	}
}

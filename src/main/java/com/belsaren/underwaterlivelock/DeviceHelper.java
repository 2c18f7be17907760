/*
 * Static helpers shared by the lock screen and the settings screens. They format the current time,
 * date and weekday for display, and open the system live-wallpaper chooser. They also play the
 * unlock sound or a vibration, but only when the matching SettingsStore flag is on. The media
 * player and vibrator are created on first use and kept in static fields, and the resource id
 * arrays are indexed by the stored wallpaper setting.
 */
package com.belsaren.underwaterlivelock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.format.Time;

public class DeviceHelper
{
	/**
	 * Fetched from the context on the first vibrate call that passes the setting check, then
	 * reused.
	 */
	private static Vibrator vibrator;
	/**
	 * Built from R.raw.unlock on the first sound that passes the setting check, then reused by
	 * later calls.
	 */
	private static MediaPlayer player;
	/**
	 * Read during class initialisation, so KeyguardApplication.getContext() must already return a
	 * context the first time DeviceHelper is touched. It is indexed by Time.weekDay (0 is Sunday
	 * through 6), so it needs at least seven entries.
	 */
	public static final String[] weekNames = KeyguardApplication.getContext().getResources().getStringArray(R.array.week);

	/**
	 * The position in this array is the index saved by selectWallpaper and read back by
	 * getWallpaper.
	 */
	public static final int[] wallpaperIds =
	{ R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05, R.drawable.bg06, R.drawable.bg07, R.drawable.bg08, R.drawable.bg09,
			R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13 };

	public static final int[] fishIds =
	{ R.drawable.fish01, R.drawable.fish02, R.drawable.fish03, R.drawable.fish04, R.drawable.fish05, R.drawable.fish06, R.drawable.fish07 };

	public static String getTimeText()
	{
		Time time = new Time();
		time.setToNow();
		// Each field is zero padded from the 24-hour Time.hour, so 9:05 becomes "09:05" and 14:30
		// stays "14:30".
		return (time.hour < 10 ? "0" + time.hour : time.hour) + ":" + (time.minute < 10 ? "0" + time.minute : time.minute);
	}

	public static void openWallpaperChooser(Activity activity)
	{
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		activity.startActivity(intent);
	}

	public static void playUnlockSound(Context context)
	{
		if (SettingsStore.getInstance(context).isSoundEnabled())
		{
			if (player == null)
			{
				player = MediaPlayer.create(context, R.raw.unlock);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			try
			{
				player.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void vibrate(Context context, int ms)
	{
		if (SettingsStore.getInstance(context).isVibrateEnabled())
		{
			if (vibrator == null)
			{
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(ms);
		}
	}

	public static String getDateText()
	{
		Time time = new Time();
		time.setToNow();
		// Time.month is zero-based, so 1 is added before padding; March 7 becomes "03/07".
		return (time.month + 1 < 10 ? "0" + (time.month + 1) : (time.month + 1)) + "/" + (time.monthDay < 10 ? "0" + time.monthDay : time.monthDay);
	}

	public static String getWeekdayName()
	{
		Time time = new Time();
		time.setToNow();
		return weekNames[time.weekDay];
	}
}

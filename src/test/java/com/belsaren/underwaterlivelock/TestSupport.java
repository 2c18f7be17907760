package com.belsaren.underwaterlivelock;

import java.lang.reflect.Field;

/**
 * The app keeps process-wide singletons built from the first context they see; each Robolectric
 * test has a new application, so they are dropped before every test.
 */
public final class TestSupport {

	public static void resetSingletons() throws Exception {
		clear(SettingsStore.class, "instance");
		clear(DeviceHelper.class, "player");
		clear(DeviceHelper.class, "vibrator");
		clear(com.belsaren.underwaterlivelock.livewallpaper.FishFactory.class, "instance");
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}

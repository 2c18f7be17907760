package com.belsaren.res;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running application, so code without a context of its own can reach resources.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}

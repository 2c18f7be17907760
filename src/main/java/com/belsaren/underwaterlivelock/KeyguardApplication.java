/*
 * On creation, stores a Handler bound to the main looper in a static field, and logs process start
 * and termination through LogUtils.
 */
package com.belsaren.underwaterlivelock;

import android.os.Handler;
import android.os.Looper;

import com.belsaren.res.BaseApplication;
import com.belsaren.util.LogUtils;

public class KeyguardApplication extends BaseApplication {

    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        LogUtils.log("KeyguardApplication onCreate");
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.log("KeyguardApplication onTerminate");
    }
}

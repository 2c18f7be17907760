/*
 * On each broadcast it receives, starts the lock service through the
 * "com.belsaren.lock.action_lock" action, but only when SettingsStore reports the lock enabled.
 * setPackage confines the intent to this app's own package.
 */
package com.belsaren.underwaterlivelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsaren.util.LogUtils;

public class PhoneBootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("iseven PhoneBootCompleteReceiver");

        if (SettingsStore.getInstance(context).isEnabled()) {
            Intent serviceIntent = new Intent("com.belsaren.lock.action_lock");
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            serviceIntent.setPackage(context.getPackageName());
            context.startService(serviceIntent);
        }
    }

}

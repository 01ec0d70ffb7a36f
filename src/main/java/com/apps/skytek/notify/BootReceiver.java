/*
 * On the boot-completed broadcast, sets MainActivity's static onboot flag and then starts
 * MainActivity.
 */
package com.apps.skytek.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts Notify after a reboot. MainActivity reads onboot and sends itself to the back.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            MainActivity.onboot = "YES";
            Intent start = new Intent(context, MainActivity.class);
            // A receiver's context is not an activity, so starting one from it needs a new task.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}

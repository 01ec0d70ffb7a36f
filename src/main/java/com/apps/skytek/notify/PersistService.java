/*
 * Service that, from creation until destruction, uses a Timer to launch the package named in
 * YOUR_APP_PACKAGE_NAME every three seconds, starting at once. onDestroy sets stopTask and cancels
 * the timer, and a task run that sees stopTask cancels itself without launching.
 */
package com.apps.skytek.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class PersistService extends Service {
    /**
     * volatile because onDestroy writes it on the main thread while the timer thread reads it.
     */
    volatile boolean stopTask;
    Timer timer;
    int INTERVAL = 3000; // 3 seconds
    String YOUR_APP_PACKAGE_NAME = "com.apps.skytek.notify";


    @Override
    public void onCreate() {
        super.onCreate();

        stopTask = false;

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Once the service is stopped, cancel() ends the runs and this one launches nothing.
                if (stopTask) {
                    this.cancel();
                    return;
                }

                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(YOUR_APP_PACKAGE_NAME);
                startActivity(LaunchIntent);

            }
        };

        timer = new Timer();
        // A delay of 0 launches at once, and fixed-rate runs are spaced INTERVAL milliseconds
        // apart.
        timer.scheduleAtFixedRate(task, 0, INTERVAL);
    }

    @Override
    public void onDestroy() {
        stopTask = true;
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}

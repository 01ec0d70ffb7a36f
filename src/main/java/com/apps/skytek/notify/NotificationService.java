/*
 * Notification listener that, for each posted notification, reads its package, title and text and
 * may dismiss it from the status bar. Clearable ones are forwarded as a local "Msg" broadcast with
 * extras packageMSG, titleMSG and textMSG. The forwarded notification's content intent is kept in
 * the static notifIntent so that run() can fire it from elsewhere. The dismissal setting is read
 * through the static MainActivity.pref, so that field must be set before notifications arrive.
 */
package com.apps.skytek.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import net.zenlarel.AchievementUnlockedLib.AchievementUnlocked;

public class NotificationService extends NotificationListenerService {
    public static final String TAG = NotificationService.class.getSimpleName();
    NotificationManager mNotificationManager;

    /**
     * Content intent of the last forwarded clearable notification; each forward overwrites it, and
     * nothing here resets it.
     */
    public static PendingIntent notifIntent;

    private NotificationManager mNM;

    Context context;

    private static NotificationService mInstance;

    /**
     * Instance fields reused across callbacks and reset to empty after each forward.
     */
    String pack = "";
    String title = "";
    String text = "";

    String sbnenabled;


    Boolean clearable;

    private WindowManager windowManager;

    private AchievementUnlocked Notify;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // The default "ON" means a missing key counts as enabled.
        if (MainActivity.pref.getString("sbnnotifications", "ON") != null){

            sbnenabled = MainActivity.pref.getString("sbnnotifications", "ON");
        }

        pack = sbn.getPackageName();


        Bundle extras = sbn.getNotification().extras;
        // A missing title or text becomes an empty string, so the broadcast extras are never null.
        if (extras.getCharSequence(Notification.EXTRA_TITLE) != null){

            title = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        }
        else{

            title = "";
        }
        if (extras.getCharSequence(Notification.EXTRA_TEXT) != null){

            text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        }
        else{

            text = "";
        }


        // cancelNotification(String key) exists only from API 21, so on older devices nothing is
        // dismissed.
        if (sbnenabled.equals("ON")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(sbn.getKey());
            }
        }
            clearable = sbn.isClearable();
            // Non-clearable (persistent) notifications are not forwarded
            if (clearable.equals(false)) {
            } else {

                Intent msgrcv = new Intent("Msg");
                msgrcv.putExtra("packageMSG", pack);
                msgrcv.putExtra("titleMSG", title);
                msgrcv.putExtra("textMSG", text);

                // LocalBroadcastManager delivers only inside this process, to receivers registered
                // for the action "Msg".
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);



                Notification notification = sbn.getNotification();

                // Saved for run(); it can be null when the notification has no content intent, and
                // run() checks for that.
                notifIntent = notification.contentIntent;


                pack = "";
                title = "";
                text = "";
            }



    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }


    /**
     * Sends the saved content intent, as tapping the notification would, and does nothing when
     * none is saved; a cancelled PendingIntent only prints its stack trace.
     */
    public static void run() {
        if (notifIntent != null) {
            try {
                notifIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

}

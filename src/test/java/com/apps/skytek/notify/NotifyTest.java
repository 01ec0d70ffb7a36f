/*
 * Base for the app's Robolectric tests. Before each test it clears the static state that the app
 * keeps between activities, and it sets the preferences so that a plain startMain skips onboarding
 * and the changelog. Helpers start activities through the manifest's launcher intent, post
 * notifications straight into a NotificationService and flush LocalBroadcastManager by hand. They
 * also install fake packages and read the popup from MainActivity's static achievementUnlocked1
 * field. Tests that need a first run or the changelog remove these preferences after the reset.
 */
package com.apps.skytek.notify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app as its launcher does, after the first run unless a test says otherwise, and
 * posts notifications to its NotificationService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NotifyTest {

    Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // The app keeps its state in statics, which outlive one test in this JVM.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        MainActivity.notificationstatus = "UNACTIVE";
        MainActivity.onboot = "NO";
        MainActivity.achievementUnlocked1 = null;
        NotificationService.notifIntent = null;
        // These two values put the app past onboarding and the changelog dialog; OnboardingTest
        // clears or removes them to get either back.
        app.getSharedPreferences("mypreferences", 0).edit()
                .putBoolean("first_usage", false).putBoolean("seen_new19953", false).commit();
    }

    SharedPreferences options() {
        return app.getSharedPreferences("Options", 0);
    }

    Intent launcherIntent() {
        // Resolves the launcher activity from the manifest, so startMain starts whatever the
        // manifest declares.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    MainActivity startMain() {
        // setup runs create, start, resume and makes the window visible, so the activity is on
        // screen on return.
        return Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
    }

    /**
     * Runs the main looper for the given time. A popup's icon pulses for as long as it shows, and
     * Robolectric runs animation frames to their end, so a popup is gone when this returns.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Posts a clearable notification, as the system hands it to the listener, and delivers the
     * listener's broadcast at once, so that the popup is still on screen on return.
     */
    StatusBarNotification post(NotificationService service, String pkg, String title, String text) {
        return post(service, pkg, new Notification.Builder(app).setContentTitle(title).setContentText(text).build());
    }

    StatusBarNotification post(NotificationService service, String pkg, Notification notification) {
        // The same package is given as package and op package, with the current time as post time.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 7, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
        // Registering it as active first lets getActiveNotifications report it, and lets the tests
        // see it go when the service cancels it.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        // LocalBroadcastManager normally delivers on a later main-looper message; calling its
        // private executePendingBroadcasts delivers now, before any idling could let the popup
        // expire.
        ReflectionHelpers.callInstanceMethod(LocalBroadcastManager.getInstance(app), "executePendingBroadcasts");
        return sbn;
    }

    /** Clicks the control that shows this word, as a user would. */
    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the word, ignoring case, and the
        // first match is clicked, so the word should be unique on screen; no match throws.
        found.get(0).performClick();
    }

    /**
     * Adds a package with this label to the shadow package manager, so installed-app lists, icon
     * lookups and the app's package checks see it.
     */
    void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    Intent nextStarted() {
        // Takes one recorded started intent off Robolectric's list, or null once the list is
        // empty.
        return shadowOf(app).getNextStartedActivity();
    }

    NotificationService startService() {
        // setupService creates the service and runs onCreate.
        return Robolectric.setupService(NotificationService.class);
    }

    /** The popup on screen, or null. */
    static String popupTitle() {
        // A popup counts as shown only while its view is attached; a dismissed popup can still sit
        // in the static field with a detached view.
        if (MainActivity.achievementUnlocked1 == null
                || MainActivity.achievementUnlocked1.getAchievementView().getParent() == null) {
            return null;
        }
        return ((TextView) MainActivity.achievementUnlocked1.getAchievementView()
                .findViewById(net.zenlarel.AchievementUnlockedLib.R.id.achievement_title)).getText().toString();
    }
}

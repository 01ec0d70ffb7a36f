/*
 * Robolectric tests that drive the onboarding screens, the changelog dialog and the boot receiver,
 * using the app, startMain, nextStarted, click and idle helpers of NotifyTest. Each test first
 * sets up the shared preferences file "mypreferences" so that MainActivity takes the path under
 * test. Each next activity is built from the intent the previous one started, so a test follows
 * the real chain of screens one by one.
 */
package com.apps.skytek.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class OnboardingTest extends NotifyTest {

    @Test
    public void firstRunGoesThroughOnboardingToTheMainScreen() {
        // Clearing every preference makes first_usage fall back to its default of true, so
        // MainActivity treats this start as a first run and finishes itself.
        app.getSharedPreferences("mypreferences", 0).edit().clear().commit();
        MainActivity main = startMain();
        assertTrue(main.isFinishing());
        assertTrue(new File(app.getFilesDir(), "NotifyLogs").isDirectory());
        // After the first run the flag is stored as false, so a later start skips onboarding.
        assertFalse(app.getSharedPreferences("mypreferences", 0).getBoolean("first_usage", true));

        welcome welcome = Robolectric.buildActivity(welcome.class, nextStarted()).setup().get();
        click(welcome, "Get started");
        AccessNotifications access = Robolectric.buildActivity(AccessNotifications.class, nextStarted()).setup().get();

        // Pressing Next before access is allowed must only show a toast; the null check below
        // proves that no screen was started.
        access.findViewById(R.id.nextbuttonnotification).performClick();
        assertEquals("Please allow access to notifications", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        click(access, "Enable");
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted().getAction());
        // This second Next press comes after Enable opened the system listener settings, and it
        // finishes the screen so that Enjoy can follow.
        access.findViewById(R.id.nextbuttonnotification).performClick();
        assertTrue(access.isFinishing());

        Enjoy enjoy = Robolectric.buildActivity(Enjoy.class, nextStarted()).setup().get();
        click(enjoy, "Finish");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(enjoy.isFinishing());
    }

    @Test
    public void changelogShowsOnceAndOkayClosesIt() {
        // Only this changelog's seen flag is removed, so the other preferences stay and the dialog
        // is the path under test.
        app.getSharedPreferences("mypreferences", 0).edit().remove("seen_new19953").commit();
        startMain();
        MaterialDialog changelog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Notify BETA 1.9953 Changes", changelog.getTitleView().getText().toString());
        assertTrue(changelog.isShowing());
        changelog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(changelog.isShowing());

        startMain();
        // The latest dialog is still the first one, so the second start showed no changelog.
        assertSame(changelog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bootStartsTheAppMinimised() {
        // setPackage makes the broadcast explicit, so it reaches only this app's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(0);
        // onboot reads "YES" while the boot start is pending, and MainActivity resets it to "NO"
        // once it handles that start.
        assertEquals("YES", MainActivity.onboot);
        Intent start = nextStarted();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The receiver starts the activity from outside an activity, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Robolectric.buildActivity(MainActivity.class, start).setup();
        assertEquals("Minimizing Notify", ShadowToast.getTextOfLatestToast());
        assertEquals("NO", MainActivity.onboot);
    }
}

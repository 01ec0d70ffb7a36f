/*
 * Walks the screens around the main one. It covers About with its count, feedback form and debug
 * link, the Debug screen's root check and log file, and HowTo and credits. It also covers the
 * navigation drawer that five screens share, the main drawer's changelog and reset entries,
 * PersistService's relaunch loop and the donate package's effect on the ads. Screens are built
 * straight with Robolectric, and the intents they start are read back through nextStarted.
 */
package com.apps.skytek.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends NotifyTest {

    /**
     * Reads the text of a TextView by id; a view of another type throws.
     */
    static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsAndRefreshesTheLifetimeCountAndOpensDebugAndFeedback() throws Exception {
        // The count is stored as a string in Options; About reads it when created and again on
        // Refresh.
        options().edit().putString("notificationcount", "5").commit();
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Lifetime Notifications: 5", text(about, R.id.notecount));
        assertNotNull("the ad stand-in loads without the donate app", about.mAdView);

        options().edit().putString("notificationcount", "6").commit();
        click(about, "Refresh");
        assertEquals("Lifetime Notifications: 6", text(about, R.id.notecount));

        click(about, "Send feedback");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        List<EditText> fields = new ArrayList<EditText>();
        collect(form.getWindow().getDecorView(), fields);
        assertEquals("email and message", 2, fields.size());
        for (EditText field : fields) {
            // Both fields, email and message, get the same text.
            field.setText("user@example.org");
        }
        int toasts = ShadowToast.shownToastCount();
        // The reply arrives only after real time passes, so the loop sleeps and runs the main
        // looper up to 100 times, 100 ms apart (10 s at most), until the toast count rises.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int wait = 0; wait < 100 && ShadowToast.shownToastCount() == toasts; wait++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue("the client reports that the service can't be reached", ShadowToast.shownToastCount() > toasts);

        click(about, "Debug");
        assertEquals(Debug.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Depth-first walk that collects every EditText under a view, in child order.
     */
    static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    @Test
    public void debugShowsRootAndroidVersionAndTheLogAndClearsIt() throws Exception {
        File log = new File(app.getFilesDir(), "NotifyLogs/Log.txt");
        Debug debug = Robolectric.buildActivity(Debug.class).setup().get();
        assertEquals("Rooted? NO", text(debug, R.id.roottext));
        assertEquals("Android Version Number: " + Build.VERSION.SDK_INT, text(debug, R.id.androidtext));
        click(debug, "Clear log");
        // With no log yet, Clear log leaves a single line: a 12-hour time followed by Log Created.
        assertTrue(new String(Files.readAllBytes(log.toPath())).matches("\\d{1,2}:\\d\\d [AP]M Log Created\n"));

        Files.write(log.toPath(), "9:41 AM com.twitter.android Alice\n".getBytes());
        // With this package installed, the screen is expected to report root and to show the log
        // file as it stands.
        install("eu.chainfire.supersu", null);
        debug = Robolectric.buildActivity(Debug.class).setup().get();
        assertEquals("Rooted? YES", text(debug, R.id.roottext));
        assertEquals("9:41 AM com.twitter.android Alice\n", text(debug, R.id.textView12));
        click(debug, "Clear log");
        String cleared = new String(Files.readAllBytes(log.toPath()));
        // With a log already present, Clear log replaces it with a single Log Cleared line and
        // shows that line.
        assertTrue(cleared, cleared.matches("\\d{1,2}:\\d\\d [AP]M Log Cleared\n"));
        assertEquals(cleared, text(debug, R.id.textView12));
    }

    @Test
    public void howToOpensTheVideoAndCreditsShowsItsScreen() {
        HowTo howTo = Robolectric.buildActivity(HowTo.class).setup().get();
        // The button is expected to start a view intent for the tutorial video.
        click(howTo, "Learn to swipe");
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=2hm6lomit-U", video.getDataString());

        credits credits = Robolectric.buildActivity(credits.class).setup().get();
        assertEquals("Credits", text(credits, R.id.credits));
    }

    /**
     * Each screen keeps its drawer in its own result field; any other type is cast to credits.
     */
    static Drawer drawerOf(AppCompatActivity activity) {
        if (activity instanceof MainActivity) return ((MainActivity) activity).result;
        if (activity instanceof Settings) return ((Settings) activity).result;
        if (activity instanceof About) return ((About) activity).result;
        if (activity instanceof HowTo) return ((HowTo) activity).result;
        return ((credits) activity).result;
    }

    @Test
    public void eachDrawerEntryOpensItsScreenAndTheCurrentOneStaysPut() {
        // Drawer positions map to these screens; the null marks an entry that starts no activity.
        Class<?>[] targets = {MainActivity.class, Settings.class, credits.class, null, HowTo.class, About.class};
        // Every screen with the drawer is checked against every entry, with a fresh activity for
        // each pair.
        Class<?>[] screens = {MainActivity.class, Settings.class, credits.class, HowTo.class, About.class};
        for (Class<?> screen : screens) {
            for (int entry = 0; entry < targets.length; entry++) {
                if (targets[entry] == null) {
                    continue; // Restart ends the process.
                }
                @SuppressWarnings("unchecked")
                AppCompatActivity activity = Robolectric.buildActivity((Class<AppCompatActivity>) screen).setup().get();
                // Drains the starts recorded so far, so the next nextStarted belongs to the
                // selection.
                while (nextStarted() != null) {
                }
                Drawer drawer = drawerOf(activity);
                drawer.setSelection(drawer.getDrawerItems().get(entry), true);
                Intent started = nextStarted();
                // Selecting the current screen's own entry starts nothing; any other entry starts
                // its screen and finishes this one.
                if (targets[entry] == screen) {
                    assertNull(screen.getSimpleName() + " stays put", started);
                } else {
                    assertEquals(screen.getSimpleName() + " entry " + entry, targets[entry].getName(),
                            started.getComponent().getClassName());
                    assertTrue(activity.isFinishing());
                }
            }
        }
    }

    @Test
    public void mainDrawerChangelogOpensOverlaySettingsAndResetClearsData() {
        MainActivity main = startMain();
        // Entry 8 is the changelog; its positive button is expected to open the overlay permission
        // settings for this package.
        main.result.setSelection(main.result.getDrawerItems().get(8), true);
        MaterialDialog changelog = (MaterialDialog) ShadowDialog.getLatestDialog();
        changelog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent overlay = nextStarted();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        assertEquals("package:com.apps.skytek.notify", overlay.getDataString());

        // Entry 7 is reset, whose confirmation goes through ActivityManager's
        // clearApplicationUserData, and the shadow records that call.
        main.result.setSelection(main.result.getDrawerItems().get(7), true);
        MaterialDialog reset = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reset Notify?", reset.getTitleView().getText().toString());
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(!shadowOf(activityManager).isApplicationUserDataCleared());
        reset.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
    }

    @Test
    public void persistServiceRelaunchesTheAppUntilMainActivityStopsIt() throws Exception {
        // The service relaunches MainActivity by itself, so 3.5 s of real sleep is expected to
        // record at least two starts.
        PersistService service = Robolectric.setupService(PersistService.class);
        Thread.sleep(3500);
        assertTrue(launches() >= 2);

        startMain();
        // Starting MainActivity is expected to stop PersistService; a recorded stop doesn't run
        // onDestroy, so the test calls it.
        assertEquals(PersistService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        // Drains the starts made before the stop, so the next count covers only later ones.
        launches();
        Thread.sleep(3500);
        assertEquals("no launch after the stop", 0, launches());
    }

    /**
     * Consumes every recorded start, fails on any that isn't MainActivity, and returns how many
     * there were.
     */
    int launches() {
        int count = 0;
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            count++;
        }
        return count;
    }

    @Test
    public void donateAppThanksTheUserAndRemovesTheAds() {
        // Installing the donate package is enough for the main screen to thank the user and for
        // About and HowTo to leave mAdView null.
        install("com.apps.skytek.notifydonate", null);
        startMain();
        assertTrue(ShadowToast.showedToast("Thanks for buying the donate version!"));
        assertNull(Robolectric.buildActivity(About.class).setup().get().mAdView);
        assertNull(Robolectric.buildActivity(HowTo.class).setup().get().mAdView);
    }
}

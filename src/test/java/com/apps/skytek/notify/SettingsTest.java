/*
 * Robolectric tests that drive the Settings, DriveAssist and Blacklist screens and then check how
 * MainActivity acts on what they stored. Every switch and field writes an "ON"/"OFF" or numeric
 * string into the shared options, and the activities read those strings when they start. So each
 * test writes the options it needs first, then builds the activity. Popups, the ongoing
 * notification, location listeners and speech are checked through Robolectric shadows and through
 * MainActivity's static achievementUnlocked1 and tts fields, which hold whatever the latest start
 * created.
 */
package com.apps.skytek.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends NotifyTest {

    /**
     * setup() runs the whole create, start, resume and visible sequence, so the stored options
     * have been read and the views exist before any tap.
     */
    Settings startSettings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void eachSwitchFlipsItsImageTagAndStoredValue() {
        // Only darkmode is preset, so one switch starts from a stored ON while the others start
        // from whatever Settings shows with nothing stored.
        options().edit().putString("darkmode", "ON").commit();
        Settings settings = startSettings();
        int[] ids = {R.id.backgroundswitch, R.id.largenotificationsswitch, R.id.darkmodeswitch,
                R.id.bottomnotificationsswitch, R.id.enablenotifyswitch, R.id.sbnswitch, R.id.securemodeimg};
        String[] keys = {"background", "largenotifications", "darkmode", "bottomnotifications",
                "enablenotify", "sbnnotifications", "securemode"};
        // The value each switch is expected to hold before its first tap, in the same order as ids
        // and keys.
        String[] stored = {"OFF", "OFF", "ON", "OFF", "ON", "ON", "OFF"};
        for (int i = 0; i < ids.length; i++) {
            ImageView image = (ImageView) settings.findViewById(ids[i]);
            // Two taps check both directions. darkmode goes ON to OFF and then back to ON;
            // background goes OFF to ON and then back to OFF.
            for (int tap = 0; tap < 2; tap++) {
                String flipped = stored[i].equals("ON") ? "OFF" : "ON";
                image.performClick();
                assertEquals(keys[i], flipped, options().getString(keys[i], null));
                assertEquals(keys[i], flipped, image.getTag());
                // getCreatedFromResId tells which drawable resource the image was last set from,
                // so the picture must match the new state as well as the tag and the stored value.
                assertEquals(keys[i], flipped.equals("ON") ? R.drawable.slideron : R.drawable.slideroff,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
                // Carry the new state forward so the second tap expects the reverse flip.
                stored[i] = flipped;
            }
        }
    }

    @Test
    public void saveStoresSecondsAsMillisecondsAndMainActivityUsesThem() {
        Settings settings = startSettings();
        ((EditText) settings.findViewById(R.id.seconds)).setText("2");
        click(settings, "Save");
        // The field holds seconds and the option holds milliseconds as a string: "2" becomes
        // "2000".
        assertEquals("2000", options().getString("time", null));
        // Lets posted UI work run before the snackbar's text is searched for.
        idle(100);
        ArrayList<View> snackbar = new ArrayList<View>();
        settings.findViewById(R.id.snackbarlocation).findViewsWithText(snackbar,
                "Notification Duration Saved!", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(snackbar.isEmpty());
        ((EditText) settings.findViewById(R.id.seconds)).setText("");
        click(settings, "Save");
        // Saving an empty field keeps the previous value instead of overwriting it.
        assertEquals("an empty field is not saved", "2000", options().getString("time", null));

        startMain();
        post(startService(), "com.twitter.android", "Alice", "Hi");
        // The uptime before idling. The check after it shows the popup went away with the clock
        // moved under 4000 ms, so the stored 2000 ms was used rather than a longer duration.
        long shown = SystemClock.uptimeMillis();
        idle(0);
        assertNull(popupTitle());
        assertTrue(SystemClock.uptimeMillis() - shown < 4000);
    }

    @Test
    public void testNotificationShowsTheSamplePopup() {
        Settings settings = startSettings();
        click(settings, "Test notification");
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The sample popup is the most recently added window, so it is the last view the shadow
        // window manager holds.
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
        View popup = windows.get(windows.size() - 1);
        ArrayList<View> found = new ArrayList<View>();
        popup.findViewsWithText(found, "This is a test notification!", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // 4000 ms covers the 3000 ms default of the AchievementUnlocked shown here plus its 300 ms
        // shrink before removeView detaches the popup.
        idle(4000);
        assertNull("it dismisses itself after the default duration", popup.getParent());
    }

    @Test
    public void settingsOpenDriveAssistAndBlacklistAndBackReturnsHome() {
        Settings settings = startSettings();
        click(settings, "Drive Assist");
        assertEquals(DriveAssist.class.getName(), nextStarted().getComponent().getClassName());
        // A fresh Settings is built after each click because the click has already sent the
        // previous one on to another activity.
        settings = startSettings();
        click(settings, "Blacklist");
        assertEquals(Blacklist.class.getName(), nextStarted().getComponent().getClassName());
        settings = startSettings();
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Going back to MainActivity also leaves "fromother" set to "YES" in the options.
        assertEquals("YES", options().getString("fromother", null));
    }

    @Test
    public void mainActivityAppliesLargeBottomAndBackgroundSettings() {
        // All three options must be stored before startMain, because MainActivity reads them when
        // it starts.
        options().edit().putString("largenotifications", "ON").putString("bottomnotifications", "ON")
                .putString("background", "ON").commit();
        startMain();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the ongoing background notification; FLAG_ONGOING_EVENT keeps the user from
        // swiping it away.
        Notification running = shadowOf(notifications).getNotification(1);
        assertEquals("Running in the background", running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        post(startService(), "com.twitter.android", "Alice", "Hi");
        View popup = MainActivity.achievementUnlocked1.getAchievementView();
        // bottomnotifications ON must reach the popup window as Gravity.BOTTOM.
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) popup.getLayoutParams()).gravity);
        View icon = MainActivity.achievementUnlocked1.getIconView();
        // Large icons must exceed the 48 dp small size converted to pixels; the
        // AchievementUnlocked shown here uses 72 dp when large.
        assertTrue(icon.getLayoutParams().width > Math.round(48 * app.getResources().getDisplayMetrics().density));

        // Runs pending popup work before MainActivity is restarted with background OFF.
        idle(0);
        options().edit().putString("background", "OFF").commit();
        startMain();
        // With background OFF, a new start leaves no notification with id 1, even though the
        // previous start posted one.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void driveAssistShowsTheStoredValueAndEveryTapFlipsIt() {
        options().edit().putString("driveassist", "ON").commit();
        DriveAssist driveAssist = Robolectric.buildActivity(DriveAssist.class).setup().get();
        // The id is spelled as it stands in the resources.
        ImageView image = (ImageView) driveAssist.findViewById(R.id.driveassistswicthimg);
        // The switch shows the stored ON before any tap.
        assertEquals(R.drawable.slideron, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertEquals("OFF", options().getString("driveassist", null));
        image.performClick();
        assertEquals("ON", options().getString("driveassist", null));
        driveAssist.onBackPressed();
        // Back from DriveAssist returns to Settings, not to MainActivity.
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void blacklistedAppsShowNoPopup() {
        // The label starts with "AAA" so the test can expect the app at position 0 of the list.
        install("org.example.chat", "AAA Example Chat");

        Blacklist blacklist = Robolectric.buildActivity(Blacklist.class).setup().get();
        ListView list = (ListView) blacklist.findViewById(R.id.applist);
        assertEquals("AAA Example Chat", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The first click stores the package name in "blacklisted". The second click removes it,
        // leaving the empty string. The third click blacklists the app again for the rest of the
        // test.
        assertEquals("org.example.chat", options().getString("blacklisted", null));
        assertTrue(list.isItemChecked(0));
        list.performItemClick(null, 0, 0);
        assertEquals("", options().getString("blacklisted", null));
        list.performItemClick(null, 0, 0);

        // A new Blacklist must rebuild the checked state from the stored option alone.
        blacklist = Robolectric.buildActivity(Blacklist.class).setup().get();
        assertTrue("the list shows the blacklisted app", ((ListView) blacklist.findViewById(R.id.applist)).isItemChecked(0));
        blacklist.onBackPressed();
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());

        startMain();
        // A post from a blacklisted package must produce no popup.
        post(startService(), "org.example.chat", "Hello", "text");
        assertNull(popupTitle());
    }

    /**
     * A GPS fix that carries only a speed in m/s, which is all the speed checks read.
     */
    static Location fix(float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(speed);
        return location;
    }

    @Test
    public void drivingModeReadsNotificationsAloud() {
        options().edit().putString("driveassist", "ON").commit();
        MainActivity main = startMain();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With driveassist ON, MainActivity registers itself as the location listener.
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().contains(main));

        // At 10 m/s the activity enters driving mode and announces it aloud.
        main.onLocationChanged(fix(10f));
        ShadowTextToSpeech speech = shadowOf(MainActivity.tts);
        assertEquals("Driving Mode Engaged", speech.getLastSpokenText());

        post(startService(), "com.twitter.android", "Alice", "Lunch at noon?");
        // Gives the queued speech time to run. The last three entries spoken are the prefix, the
        // title and the text, in that order.
        idle(6000);
        List<String> spoken = speech.getSpokenTextList();
        assertEquals(List.of("Notification from", "Alice", "Lunch at noon?"), spoken.subList(spoken.size() - 3, spoken.size()));
    }

    @Test
    public void aLaterStartReleasesThePreviousStartsGpsAndSpeech() {
        options().edit().putString("driveassist", "ON").commit();
        // The first activity runs its full lifecycle through destroy. tts is static, so it is read
        // here before the second start replaces it.
        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().pause().stop().destroy();
        TextToSpeech firstSpeech = MainActivity.tts;
        MainActivity second = startMain();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the second activity is still registered, and the first start's TextToSpeech is shut
        // down.
        assertEquals(List.of(second), shadowOf(locations).getRequestLocationUpdateListeners());
        assertTrue(shadowOf(firstSpeech).isShutdown());
    }

    @Test
    public void speedBands() {
        options().edit().putString("driveassist", "ON").commit();
        MainActivity main = startMain();
        // 4.3 m/s is just above the 4.2 m/s driving threshold.
        main.onLocationChanged(fix(4.3f));
        assertEquals("above 4.2 m/s is driving", "YES", main.drivingmode);
        main.onLocationChanged(fix(3f));
        assertEquals("NO", main.drivingmode);
        // At 3 m/s driving is off and the band is CANTGET; at 1.5 m/s the band is WALKING.
        assertEquals("CANTGET", main.currentmode);
        main.onLocationChanged(fix(1.5f));
        assertEquals("WALKING", main.currentmode);
        main.onLocationChanged(fix(10f));
        // After driving at 10 m/s, one fix at 0 only changes the band. A second fix at 0 ends
        // driving mode.
        main.onLocationChanged(fix(0f));
        assertEquals("the first stationary fix only changes the band", "YES", main.drivingmode);
        main.onLocationChanged(fix(0f));
        assertEquals("NO", main.drivingmode);
    }
}

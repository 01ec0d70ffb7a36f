/*
 * Drives the popup path from end to end. A notification posted into NotificationService reaches
 * MainActivity, which shows it as a popup, counts it in Options and appends it to the log file.
 * Unless this is switched off, it also replaces the original with its own copy in the status bar.
 * Helpers read the popup's views from the static achievementUnlocked1 field, and idling the main
 * looper lets the popup's own timers dismiss it. Other tests cover the filters, the three waiting
 * slots, secure and dark mode, swipes and the copy's reply button.
 */
package com.apps.skytek.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PopupTest extends NotifyTest {

    /**
     * Looks up a view inside the current popup; the popup must exist, or this throws.
     */
    static View popupView(int id) {
        return MainActivity.achievementUnlocked1.getAchievementView().findViewById(id);
    }

    static int popupColor() {
        // The popup body's background is a ColorDrawable, so its colour is the app-specific or
        // default colour that was chosen.
        return ((ColorDrawable) popupView(net.zenlarel.AchievementUnlockedLib.R.id.achievement_body).getBackground()).getColor();
    }

    static String popupText() {
        return ((TextView) popupView(net.zenlarel.AchievementUnlockedLib.R.id.achievement_subtitle)).getText().toString();
    }

    String log() throws Exception {
        // The log lives in NotifyLogs/Log.txt under the files directory, with one line for each
        // popup shown.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "NotifyLogs/Log.txt").toPath()));
    }

    NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    View copyView(Notification copy) {
        // Inflates the copy's RemoteViews into a throwaway parent, so its views can be found and
        // clicked.
        return copy.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void postedNotificationBecomesAPopupInItsAppsColoursCountedAndLogged() throws Exception {
        startMain();
        // A package with a colour of its own shows it on the popup; the count is stored as a
        // string.
        post(startService(), "com.twitter.android", "Alice", "Lunch at noon?");

        assertEquals("Alice", popupTitle());
        assertEquals("Lunch at noon?", popupText());
        assertEquals(Color.parseColor("#55acee"), popupColor());
        assertEquals("1", options().getString("notificationcount", "0"));
        String log = log();
        // Each log line begins with a time and ends with the package and the title.
        assertTrue(log, log.endsWith(" com.twitter.android Alice\n"));

        long shown = SystemClock.uptimeMillis();
        // Even idle(0) lets the popup run its full course, so the clock is expected to have moved
        // by at least its 4000 ms display time, and the busy status to be back at UNACTIVE.
        idle(0);
        assertNull("the popup dismisses itself after its duration", popupTitle());
        assertTrue(SystemClock.uptimeMillis() - shown >= 4000);
        assertEquals("UNACTIVE", MainActivity.notificationstatus);
    }

    @Test
    public void otherAppsShowTheirOwnIconInTheDefaultStyle() {
        // A package with no colour of its own should show its own launcher icon on the default
        // light background.
        install("org.example.chat", null);
        ColorDrawable icon = new ColorDrawable(Color.MAGENTA);
        shadowOf(app.getPackageManager()).setApplicationIcon("org.example.chat", icon);
        startMain();
        post(startService(), "org.example.chat", "Hello", "text");
        assertEquals(Color.parseColor("#E3E3E3"), popupColor());
        assertEquals(icon, ((ImageView) MainActivity.achievementUnlocked1.getIconView()).getDrawable());
    }

    @Test
    public void afterALaterStartOneNotificationIsOnePopupInTheNewSettings() throws Exception {
        // A full first lifecycle, then a second start left stopped: one notification is still
        // expected to give one popup, one count and one log line, with dark mode taken from the
        // second start.
        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().pause().stop().destroy();
        options().edit().putString("darkmode", "ON").commit();
        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().pause().stop();
        post(startService(), "com.twitter.android", "Alice", "Hi");

        // Dark mode replaces every app's own colour.
        assertEquals("dark mode, every app", Color.parseColor("#31312f"), popupColor());
        idle(0);
        assertEquals("no repeats followed", "1", options().getString("notificationcount", "0"));
        String log = log();
        assertEquals(log, 1, log.split("\n").length);
    }

    @Test
    public void aNotificationWhileOneShowsWaitsInASlotAndShowsAfterwards() {
        MainActivity main = startMain();
        NotificationService service = startService();
        // The second post arrives while the first is showing, so it waits; the count rises only
        // when a popup actually shows, so it stays at 1 until idling shows the second.
        post(service, "com.twitter.android", "First", "one");
        post(service, "com.whatsapp", "Second", "two");
        assertEquals("First", popupTitle());
        assertEquals("1", options().getString("notificationcount", "0"));

        idle(0);
        assertEquals("Second", ((TextView) popupView(net.zenlarel.AchievementUnlockedLib.R.id.achievement_title)).getText());
        assertEquals("2", options().getString("notificationcount", "0"));

        post(service, "com.twitter.android", "Third", "three");
        post(service, "com.whatsapp", "Fourth", "four");
        post(service, "org.telegram.messenger", "Fifth", "five");
        assertEquals("Third", popupTitle());
        // With the third on screen, the fourth and fifth fill slots 1 and 2 in that order; 20 s of
        // idling shows each in turn and brings the count to 5.
        assertEquals("Fourth waits in slot 1, Fifth in slot 2", List.of("ACTIVE", "ACTIVE"), List.of(main.Slot1, main.Slot2));
        idle(20000);
        assertEquals("5", options().getString("notificationcount", "0"));
    }

    @Test
    public void aStyledTitleIsForwarded() {
        startMain();
        SpannableString title = new SpannableString("Alice");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        // A title with a style span still reaches the popup as its plain text.
        post(startService(), "com.twitter.android", new Notification.Builder(app).setContentTitle(title).setContentText("Hi").build());
        assertEquals("Alice", popupTitle());
    }

    @Test
    public void filteredNotificationsShowNothing() {
        // Stored in the same ';'-joined form that Blacklist writes.
        options().edit().putString("blacklisted", "org.example.muted;org.example.other").commit();
        startMain();
        NotificationService service = startService();
        // Each of these four posts is expected to be dropped: a listed package, two packages the
        // app filters by name, and an empty title.
        post(service, "org.example.muted", "Muted", "text");
        post(service, "com.google.android.gms", "Play services", "text");
        post(service, "com.twitter.android", "", "no title");
        post(service, "com.google.android.gm", "5 new messages", "text");
        assertNull(popupTitle());
        assertEquals("0", options().getString("notificationcount", "0"));

        post(service, "com.twitter.android", "Same", "first");
        // After a manual dismissal the repeat rule decides: the same title from another package 1
        // s later is dropped, and 11 s after the first post it shows again.
        MainActivity.achievementUnlocked1.dismiss();
        idle(1000);
        post(service, "com.whatsapp", "Same", "repeat within 10 s");
        assertNull(popupTitle());
        idle(10000);
        post(service, "com.whatsapp", "Same", "after 10 s");
        assertEquals("after 10 s", popupText());
    }

    @Test
    public void popupsSwitchedOffShowNothing() {
        // With enablenotify OFF nothing shows, although the activity and service run as usual.
        options().edit().putString("enablenotify", "OFF").commit();
        startMain();
        post(startService(), "com.twitter.android", "Alice", "Hi");
        assertNull(popupTitle());
    }

    @Test
    public void statusBarCopyReplacesTheOriginalAndAClickOpensTheOriginal() {
        startMain();
        NotificationService service = startService();
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("org.example.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        post(service, "org.telegram.messenger", new Notification.Builder(app).setContentTitle("Bob")
                .setContentText("Call me").setContentIntent(open).build());

        // Status-bar copies are on unless switched off, so the service cancels the original and
        // posts its own copy under a fixed id for this package.
        assertEquals("the original is cancelled", 0, service.getActiveNotifications().length);
        View copy = copyView(shadowOf(notificationManager()).getNotification(2931));
        assertEquals("Bob", ((TextView) copy.findViewById(R.id.title)).getText().toString());
        // For this package the copy offers a reply button.
        assertEquals(View.VISIBLE, copy.findViewById(R.id.buttonreply).getVisibility());

        // Clicking the popup is expected to clear the busy status, cancel the copy, start the
        // original's content intent and then let the popup leave.
        MainActivity.achievementUnlocked1.getAchievementView().performClick();
        assertEquals("UNACTIVE", MainActivity.notificationstatus);
        assertNull("the copy is cancelled", shadowOf(notificationManager()).getNotification(2931));
        assertEquals("org.example.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        idle(0);
        assertNull(popupTitle());
    }

    @Test
    public void statusBarCopiesOfOtherAppsTakeARandomIdAndNoReplyButton() {
        startMain();
        NotificationService service = startService();
        post(service, "com.twitter.android", "Alice", "Hi");
        // Other packages' copies take a random id, so the test finds the copy as the manager's
        // only notification; their copies hide the reply button.
        assertEquals(1, shadowOf(notificationManager()).size());
        Notification copy = shadowOf(notificationManager()).getAllNotifications().get(0);
        assertEquals(View.INVISIBLE, copyView(copy).findViewById(R.id.buttonreply).getVisibility());
        MainActivity.achievementUnlocked1.getAchievementView().performClick();
        assertEquals("the random id is cancelled", 0, shadowOf(notificationManager()).size());

        idle(0);
        // Once idling has cleared the popup, a post from the store package lands under its own
        // fixed id.
        post(service, "com.android.vending", "Update", "ready");
        assertNotNull("Play has a fixed id", shadowOf(notificationManager()).getNotification(2941));
    }

    @Test
    public void withoutStatusBarCopiesTheOriginalStays() {
        // sbnnotifications OFF still shows the popup but leaves the original active and posts no
        // copy.
        options().edit().putString("sbnnotifications", "OFF").commit();
        startMain();
        NotificationService service = startService();
        post(service, "com.twitter.android", "Alice", "Hi");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, shadowOf(notificationManager()).size());
        assertEquals("Alice", popupTitle());
    }

    @Test
    public void replyButtonOfTheCopyOpensReplyHandler() {
        startMain();
        post(startService(), "com.google.android.apps.messaging", "Dan", "Hi");
        Notification copy = shadowOf(notificationManager()).getAllNotifications().get(0);
        // The copy's reply button starts ReplyHandler, which is expected to toast and finish, and
        // to finish as well when started with no extras.
        copyView(copy).findViewById(R.id.buttonreply).performClick();
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(ReplyHandler.class.getName(), reply.getComponent().getClassName());

        ReplyHandler handler = Robolectric.buildActivity(ReplyHandler.class, reply).setup().get();
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());
        assertTrue(handler.isFinishing());
        assertTrue("no extras: it just finishes", Robolectric.buildActivity(ReplyHandler.class).setup().get().isFinishing());
    }

    @Test
    public void swipeDismissesThePopup() {
        // A long display time means the popup can only vanish within 10 s through the swipe.
        options().edit().putString("time", "60000").commit();
        startMain();
        post(startService(), "com.twitter.android", "Alice", "Hi");
        View popup = MainActivity.achievementUnlocked1.getAchievementView();
        // Laying the view out at 1000 by 200 fixes the width the threshold uses: the 700-pixel
        // drag passes 1000 / 3.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1000, 200);

        long shown = SystemClock.uptimeMillis();
        drag(popup, 100, 800);
        idle(0);
        assertNull(popupTitle());
        assertTrue("gone long before its duration", SystemClock.uptimeMillis() - shown < 10000);
    }

    @Test
    public void aSwipePastAThirdOfTheWidthDismissesAndAShortMoveDoesNot() {
        // Any laid-out view will do. At 900 wide the threshold is 300 pixels, so a 250-pixel drag
        // springs back and a 350-pixel drag dismisses once the animation delay has passed, which
        // idle(1000) covers.
        Enjoy activity = Robolectric.buildActivity(Enjoy.class).setup().get();
        View view = activity.findViewById(android.R.id.content);
        view.layout(0, 0, 900, 200);
        final List<Object> dismissed = new ArrayList<Object>();
        view.setOnTouchListener(new SwipeDismissTouchListener(view, "token", new SwipeDismissTouchListener.OnDismissCallback() {
            @Override
            public void onDismiss(View v, Object token) {
                dismissed.add(token);
            }
        }));
        drag(view, 100, 350);
        idle(1000);
        assertTrue(dismissed.isEmpty());
        drag(view, 100, 450);
        idle(1000);
        assertEquals(List.of("token"), dismissed);
    }

    static void drag(View view, float fromX, float toX) {
        // All events share one timestamp, and obtain sets raw and local x alike, so the listener's
        // distance is toX minus fromX; the midpoint move passes the slop before the last move sets
        // the final distance.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void secureModeShowsTheAppsNameAndNewNotification() {
        // Secure mode is expected to show the app's label as the title and a fixed text instead of
        // the notification's content.
        install("com.twitter.android", "Twitter");
        options().edit().putString("securemode", "ON").commit();
        startMain();
        post(startService(), "com.twitter.android", "Secret", "The code is 1234");
        assertEquals("Twitter", popupTitle());
        assertEquals("New notification", popupText());
    }

    @Test
    public void slotChoiceWhileBusy() {
        MainActivity main = startMain();
        // Calls checkslots directly with the static state forced, so each call shows which slot a
        // new popup takes given what already waits. With slot 1 freed but slot 2 still waiting,
        // the expected choice is slot 3, which keeps the waiting order.
        MainActivity.image1 = R.drawable.twitter;
        MainActivity.notificationstatus = "ACTIVE";
        main.checkslots();
        assertEquals("a popup on screen sends it to slot 1", "ACTIVE", main.Slot1);

        MainActivity.notificationstatus = "UNACTIVE";
        main.checkslots();
        assertEquals("slot 1 waiting sends it to slot 2", "ACTIVE", main.Slot2);

        main.Slot1 = "UNACTIVE";
        main.checkslots();
        assertEquals("slot 2 waiting sends it to slot 3", "ACTIVE", main.Slot3);
    }
}

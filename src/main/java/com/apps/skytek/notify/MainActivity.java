/*
 * Receives notification details sent as local broadcasts with action "Msg", filters and logs them,
 * styles each one by its package, and shows it as a timed popup built with AchievementUnlocked.
 * The popup can also be mirrored as a custom status-bar notification and read aloud. onReceive
 * writes the package, title, text, colors and icon into shared static fields. checkslots then
 * either calls notification() at once or queues a snapshot in one of five delayed slots, which
 * later restore those fields and call notification(). notificationstatus, set to ACTIVE when a
 * popup starts and to UNACTIVE when it shrinks, decides whether new arrivals are queued, and GPS
 * speed readings switch on a driving mode that adds speech.
 */
package com.apps.skytek.notify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.zenlarel.AchievementUnlockedLib.AchievementUnlocked;

public class MainActivity extends AppCompatActivity implements LocationListener, TextToSpeech.OnInitListener {
    /**
     * Title of the notification being handled. It is static, so onReceive, the slot runnables and
     * notification() all read and overwrite the same value. A missing title extra becomes "NULL",
     * and secure mode replaces it with the sender's app label.
     */
    static String title = "";
    /**
     * Body text of the notification being handled, shared like title. A missing extra becomes
     * "NULL", and secure mode replaces it with a fixed phrase before the popup, the mirrored
     * notification and speech use it.
     */
    static String text = "";
    /**
     * Sender package, used for filtering, choosing a style branch, the PackageManager icon lookup
     * and the secure-mode label. When the extra is missing, onReceive substitutes a package that
     * is on the fixed drop list, so such a broadcast never shows a popup.
     */
    static String pack = "";
    /**
     * The last accepted title. onReceive drops a broadcast whose title equals it, and
     * clearrepeat() empties it 10 s later.
     */
    String lasttitle = "";
    /**
     * Drawable resource shown in the popup and in the custom status-bar layout. The two launcher
     * icons act as markers: when image1 holds either one, notification() loads the sender's own
     * app icon instead and skips the popup if that package is not installed.
     */
    static int image1;
    /**
     * Small status-bar icon for the mirrored notification, set only by a few style branches. Any
     * value other than ic_launcher is used for one notification, because createnewnot puts it back
     * to ic_launcher after using it.
     */
    static int image2 = R.drawable.ic_launcher;
    /**
     * Background color as a "#rrggbb" string. It is passed to Color.parseColor in the popup and in
     * the mirrored layout, so an unreadable string would throw IllegalArgumentException there.
     */
    static String colorbg;
    /**
     * Title and body text color, in the same "#rrggbb" form as colorbg and parsed the same way.
     */
    static String colortxt;
    /**
     * Id of the ongoing "running in the background" notification. showNotification posts it and
     * removeNotification cancels it by this id, so both must use the same value; mirrored popups
     * use other ids (m is at least 1000).
     */
    int FM_NOTIFICATION_ID = 1;
    /**
     * The "Options" preferences. onCreate reads every setting from them, and notification() writes
     * the running popup count back to the same file.
     */
    public static SharedPreferences pref;
    public static String duration;
    /**
     * "ACTIVE" while a popup is showing. Set in checkslots() and notification(), and set back to
     * "UNACTIVE" by the popup's shrink callback, or when notification() shows no popup.
     */
    public static String notificationstatus = "UNACTIVE";
    public static String fromother = "NO";
    /**
     * Speech engine, created in onCreate only when drive assist is ON. It is static so that a
     * newer instance can shut down the engine the previous instance created before making its own.
     */
    public static TextToSpeech tts;
    /**
     * Slot flags. A slot is "ACTIVE" from the moment a notification is queued in it until its
     * delayed runnable fires, and checkslots reads the five flags to choose where the next arrival
     * waits.
     */
    String Slot1 = "UNACTIVE";
    String Slot2 = "UNACTIVE";
    String Slot3 = "UNACTIVE";
    String Slot4 = "UNACTIVE";
    String Slot5 = "UNACTIVE";
    /**
     * Total number of popups, loaded from "notificationcount" in onCreate. notification()
     * increments it and commits it back every time it runs.
     */
    public static int notcount = 0;
    /**
     * Checked in onCreate: when it is "YES", the task is moved to the back once and the flag is
     * set back to "NO", so later launches stay in front.
     */
    public static String onboot = "NO";

    /**
     * Initial delays of the five slots in ms, 4 s apart. After a slot fires once, its runnable
     * replaces its delay with N times the time setting plus 500. For example, slot 3 with a 3000
     * ms setting then waits 9500 ms.
     */
    int Slot1Time = 4000;
    int Slot2Time = 8000;
    int Slot3Time = 12000;
    int Slot4Time = 16000;
    int Slot5Time = 20000;

    int Timestuck = 5000;

    public static List<String> blacklistedMain = new ArrayList<String>();

    /**
     * Each slot has its own Handler, and the repeat window and the popup auto-dismiss have theirs.
     * They are created with the activity on the main thread, so every posted runnable runs on the
     * main thread.
     */
    Handler handler1 = new Handler();
    Handler handlerrepeat = new Handler();
    Handler handler2 = new Handler();
    Handler handler3 = new Handler();
    Handler handler4 = new Handler();
    Handler handler5 = new Handler();
    Handler handlerstuck = new Handler();

    /**
     * Guards the "Driving Mode Engaged" announcement in onLocationChanged: the phrase is spoken
     * only while this field is "NO".
     */
    String voiceactiveyesno = "NO";

    /**
     * "YES" after a speed fix above 4.2 m/s and "NO" after any slower fix. notification() reads
     * aloud only while it is "YES".
     */
    String drivingmode = "NO";

    /**
     * Last GPS mode chosen by onLocationChanged: NOTMOVING, DRIVING, WALKING or CANTGET. Comparing
     * against it lets a branch skip a new update request when the mode has not changed.
     */
    String currentmode = "NOTMOVING";

    /**
     * The most recent MainActivity, assigned late in onCreate. Earlier in onCreate it still holds
     * the previous instance, which is how that instance's listeners are found; notification() and
     * createnewnot use it for PackageManager and the reply intent.
     */
    public static Context context;

    /**
     * Navigation drawer built in onCreate; expand() opens it.
     */
    Drawer result;

    /**
     * The popup being built or shown. notification() replaces it on each call, and its listeners
     * refer to this field rather than to a local, so they act on whichever popup is current when
     * they run.
     */
    public static AchievementUnlocked achievementUnlocked1;
    public static String checkcurrent;

    /**
     * Read by the auto-dismiss runnable in notification(); both of that runnable's branches
     * dismiss the popup.
     */
    String stuck = "NO";
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Sender's app icon loaded by notification(). When the lookup fails in the branch that keeps
     * going, the value from an earlier notification stays in place.
     */
    Drawable icondraw;
    // Service stuff
    private NotificationManager mNM;
    /**
     * GPS location manager, set by startassist or startupdategps. onLocationChanged removes and
     * re-requests updates on it, and the next instance's onCreate removes this instance's updates
     * through it.
     */
    LocationManager lm;
    /**
     * The last CountDownTimer started, shared by the GPS back-off and the speech sequence. Each
     * new timer overwrites the reference, so the next onCreate can cancel only the most recent
     * one.
     */
    CountDownTimer timer;
    //Switches and Variables
    String loadnotcount = "0";
    /**
     * Raw "ON"/"OFF" strings read from "Options" in onCreate. The if-blocks there turn most of
     * them into the boolean or string fields that the popup code reads.
     */
    String driveassistswitch;
    String backgroundswitch;
    String largeswitch;
    String darkmodeswitch;
    String bottomswitch;
    String enabledswitch;
    String sbnenabled;
    String securemodeenabled;
    String timesettingnonconvert;
    /**
     * Popup duration in ms, parsed from the "time" setting with a default of 4000. It sets the
     * popup's own duration, the auto-dismiss delay and every slot delay after its first use.
     */
    int timesettingconvert;
    /**
     * Passed to alignTop when a popup is built. It is true unless "bottomnotifications" is ON.
     */
    Boolean botpref = false;
    /**
     * Passed to isLarge when a popup is built; true only when "largenotifications" is ON.
     */
    Boolean largepref = false;
    /**
     * Only "ON" selects the dark colors and icons in the style branches of onReceive.
     */
    String darkmodepref = "OFF";
    String notifyenabled = "OFF";
    String blacklistedapps = "";
    String appName;
    CoordinatorLayout Clayout;
    SharedPreferences.Editor editor;
    /**
     * Fixed status-bar id that some style branches set in place of a random one. A value of 0
     * means none, and createnewnot then posts under the random id m. It is cleared when a popup is
     * tapped or destroyed.
     */
    int notenum = 0;
    String notificationnonconvert;
    String notifcation1;
    RemoteInput remoteInput;
    String icon;
    Storage storage;
    /**
     * Random id of the last mirrored notification posted with it, kept so that a tap on the popup
     * can cancel it.
     */
    int m;
    AdView mAdView;
    ComponentName componentInfo;
    /**
     * Records which id the last mirrored notification used, either "m" or "note". The popup tap
     * handler reads it to cancel the matching notification.
     */
    String cancelvalue;
    /**
     * Set to "YES" by style branches whose mirrored notification gets a reply button. createnewnot
     * shows the button and sets it back to "NO".
     */
    String replyenabled = "NO";

    private static final String REPLY_KEY = "my_reply_key";


    /**
     * Sets up the screen, frees the previous instance's receiver, GPS and speech, registers the
     * broadcast receiver, builds the drawer and reads the settings. It then either sends a
     * first-time user to the welcome screen or shows the changelog once. The order matters:
     * context is assigned only after the previous-instance block, which relies on it still holding
     * the old activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Internal storage helper, used by onReceive to write NotifyLogs/Log.txt.
        storage = SimpleStorage.getInternalStorage(this);
        setstatusbar();
        // Must be set before showNotification, which posts through it, runs further down.
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // PersistService is stopped here. The Restart action starts it again before killing the
        // process.
        stopService(new Intent(this, PersistService.class));
        duration = "4000";
        // The previous MainActivity (the static context, not yet this one) keeps its receiver,
        // GPS updates and speech engine after it finishes; release them before this one registers
        // its own, so that one receiver, with the settings read below, handles each broadcast.
        try {
            // context still refers to the old instance here, because this instance assigns itself
            // to it only further down.
            if (context instanceof MainActivity) {
                MainActivity previous = (MainActivity) context;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(previous.onNotice);
                if (previous.lm != null) {
                    // The old instance registered itself as the listener, so it is also what must
                    // be passed to removeUpdates.
                    previous.lm.removeUpdates(previous);
                }
                // Only the most recent timer can be cancelled, since each new timer overwrote this
                // reference.
                if (previous.timer != null) {
                    previous.timer.cancel();
                }
                // tts is static, so this shuts down the engine the old instance created; drive
                // assist below creates a new one when it is enabled.
                if (tts != null) {
                    tts.shutdown();
                }
            }
        } catch (IllegalArgumentException e) {
            // No receivers registered; do nothing...
        }
        // onNotice receives every "Msg" broadcast; onPause and onResume register it again.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotice,
                new IntentFilter("Msg"));
        // Drawer header with one profile. Its listener returns false, so a profile click is not
        // reported as handled.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .addProfiles(
                        new ProfileDrawerItem().withName("Notify BETA")
                                .withEmail(getResources().getString(R.string.version)).withIcon(getResources().getDrawable(R.drawable.iconold))
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        return false;
                    }
                })
                .build();

        // Drawer entries. The click listener tells them apart with equals(), so the same item
        // objects are kept for it.
        final PrimaryDrawerItem item0 = new PrimaryDrawerItem().withName("Home").withIcon(R.drawable.ic_home_black_24dp);
        final PrimaryDrawerItem item1 = new PrimaryDrawerItem().withName("Settings").withIcon(R.drawable.ic_settings_black_24dp);
        final PrimaryDrawerItem item2 = new PrimaryDrawerItem().withName("Credits").withIcon(R.drawable.ic_description_black_24dp);
        final PrimaryDrawerItem item3 = new PrimaryDrawerItem().withName("Restart").withIcon(R.drawable.ic_restore_black_24dp);
        final PrimaryDrawerItem item4 = new PrimaryDrawerItem().withName("How To").withIcon(R.drawable.ic_slideshow_black_24dp);
        final PrimaryDrawerItem item5 = new PrimaryDrawerItem().withName("About").withIcon(R.drawable.ic_info_black_24dp);
        final PrimaryDrawerItem item7 = new PrimaryDrawerItem().withName("RESET NOTIFY").withIcon(R.drawable.ic_sync_disabled_black_24dp);
        final PrimaryDrawerItem item6 = new PrimaryDrawerItem().withName("Changelog").withIcon(R.drawable.ic_track_changes_black_24dp).withSelectable(false);

        //create the drawer and remember the `Drawer` result object
        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        item0,
                        item1,
                        item2,
                        item3,
                        item4,
                        item5,
                        new DividerDrawerItem(),
                        item7,
                        item6
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Dispatches drawer clicks. Entries that open another screen also unregister
                    // the receiver and finish this activity, so popups stop until MainActivity
                    // runs again.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem.equals(item0)) {
                            // already on the home screen
                        } else if (drawerItem.equals(item1)) {
                            Intent nextScreen = new Intent(MainActivity.this, com.apps.skytek.notify.Settings.class);
                            startActivity(nextScreen);
                            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(onNotice);
                            finish();
                        } else if (drawerItem.equals(item2)) {
                            Toast.makeText(MainActivity.this, "Credits", Toast.LENGTH_SHORT).show();
                            Intent nextScreen = new Intent(MainActivity.this, com.apps.skytek.notify.credits.class);
                            startActivity(nextScreen);
                            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(onNotice);
                            finish();
                        } else if (drawerItem.equals(item3)) {
                            // Restart: the receiver is dropped, PersistService is started, and
                            // then this process is killed. On the next launch onCreate stops
                            // PersistService again.
                            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(onNotice);
                            Context context = getApplicationContext();
                            Intent serviceIntent = new Intent(context, PersistService.class);
                            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startService(serviceIntent);
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                            System.exit(0);
                        } else if (drawerItem.equals(item4)) {
                            Intent nextScreen = new Intent(MainActivity.this, com.apps.skytek.notify.HowTo.class);
                            startActivity(nextScreen);
                            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(onNotice);
                            finish();
                        } else if (drawerItem.equals(item5)) {
                            Intent nextScreen = new Intent(MainActivity.this, com.apps.skytek.notify.About.class);
                            startActivity(nextScreen);
                            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(onNotice);
                            finish();
                        } else if (drawerItem.equals(item7)) {
                            // Reset asks for confirmation first. The positive button clears all of
                            // this app's data through ActivityManager.clearApplicationUserData,
                            // which needs API 19, hence the lint suppression.
                            new MaterialStyledDialog(MainActivity.this)
                                    .withDialogAnimation(true)
                                    .setTitle("Reset Notify?")
                                    .setIcon(R.drawable.iconold)
                                    .setDescription("This will clear Notify back to it's factory fresh state, and you will loose all your preferences you have saved.")
                                    .setHeaderDrawable(R.drawable.header)
                                    .setPositive("I understand, reset!", new MaterialDialog.SingleButtonCallback() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE))
                                                    .clearApplicationUserData();

                                        }
                                    })
                                    .show();
                        } else if (drawerItem.equals(item6)) {
                            // Changelog entry. The positive button opens the system screen for
                            // drawing over other apps, and the negative button only closes the
                            // dialog.
                            new MaterialStyledDialog(MainActivity.this)
                                    .withDialogAnimation(true)
                                    .setTitle("Notify BETA 1.9953 Changes")
                                    .setIcon(R.drawable.iconold)
                                    .setDescription("Bug Fixes")
                                    .setHeaderDrawable(R.drawable.header)
                                    .setPositive("Grant permission for Android N!", new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // The action string is the value of
                                            // Settings.ACTION_MANAGE_OVERLAY_PERMISSION. The
                                            // "package:" URI opens the screen for this app alone.
                                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                                    Uri.parse("package:" + getPackageName()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivityForResult(intent, 1234);

                                        }
                                    })
                                    .setNegative("Already granted permission!", new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {

                                        }
                                    }).show();
                        }

                        // Returning false means the click is not reported as consumed.
                        return false;
                    }
                })
                .build();


        // All settings are stored as strings, and each default applies when its key is missing.
        // Mode 0 is MODE_PRIVATE.
        pref = getApplication().getSharedPreferences("Options", 0);
        loadnotcount = pref.getString("notnumber", "0");
        driveassistswitch = pref.getString("driveassist", "OFF");
        backgroundswitch = pref.getString("background", "OFF");
        largeswitch = pref.getString("largenotifications", "OFF");
        darkmodeswitch = pref.getString("darkmode", "OFF");
        bottomswitch = pref.getString("bottomnotifications", "OFF");
        enabledswitch = pref.getString("enablenotify", "ON");
        sbnenabled = pref.getString("sbnnotifications", "ON");
        securemodeenabled = pref.getString("securemode", "OFF");
        timesettingnonconvert = pref.getString("time", "4000");
        // Integer.valueOf throws NumberFormatException if "time" holds anything non-numeric, which
        // would end onCreate here.
        timesettingconvert = Integer.valueOf(timesettingnonconvert);
        notificationnonconvert = pref.getString("notificationcount", "0");
        blacklistedapps = pref.getString("blacklisted", "");
        // Same parse for the stored popup count; for example, "41" becomes 41 and the next popup
        // stores "42".
        notcount = Integer.valueOf(notificationnonconvert);

        // Drive assist starts GPS updates and creates the speech engine. onInit sets the engine's
        // language once it is ready.
        if (driveassistswitch.equals("ON")) {
            startassist();
            tts = new TextToSpeech(this, this);
        }

        // Shows or cancels the ongoing notification so that it matches the setting on every start.
        if (backgroundswitch.equals("ON")) {
            showNotification();
        } else {
            removeNotification();
        }

        if (largeswitch.equals("ON")) {
            largepref = true;
        } else {
            largepref = false;
        }

        if (darkmodeswitch.equals("ON")) {
            darkmodepref = "ON";
        } else {
            darkmodepref = "OFF";
        }

        // Inverted for alignTop: with bottom popups ON, alignTop gets false.
        if (bottomswitch.equals("ON")) {
            botpref = false;
        } else {
            botpref = true;
        }

        // Only "ON" lets onReceive log notifications and show popups.
        if (enabledswitch.equals("ON")) {
            notifyenabled = "ON";
        } else {
            notifyenabled = "OFF";
        }

        ImageView iv = (ImageView) findViewById(R.id.imageView8);
        iv.setDrawingCacheEnabled(true);

        // From here on, other code sees this instance as the current one.
        context = this;


        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Looks up the donate package only to show a thank-you toast.
        boolean installed = appInstalledOrNot("com.apps.skytek.notifydonate");
        if (installed) {
            Toast.makeText(this, "Thanks for buying the donate version!", Toast.LENGTH_SHORT).show();
        }

        // "mypreferences" holds the one-time flags, separately from "Options".
        SharedPreferences prefs = getSharedPreferences("mypreferences",
                MODE_PRIVATE);
        boolean isFirstUsage = prefs.getBoolean("first_usage", true);
        // First launch: the welcome screen replaces this activity, the log directory is created,
        // and the flag is written with commit, so it is stored before onCreate returns.
        if (isFirstUsage) {
            Intent nextScreen = new Intent(MainActivity.this, com.apps.skytek.notify.welcome.class);
            startActivity(nextScreen);
            finish();
            storage.createDirectory("NotifyLogs");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_usage", false);
            editor.commit();

        } else {
            SharedPreferences prefs1 = getSharedPreferences("mypreferences",
                    MODE_PRIVATE);
            // grab the shared preference entry seen_new19953 (whether this version's changelog was shown)
            boolean first_run = prefs1.getBoolean("seen_new19953", true);

            if (first_run) {
                // Shown once per install: the default of true shows it, and the flag is then
                // stored as false.
                new MaterialStyledDialog(MainActivity.this)
                        .withDialogAnimation(true)
                        .setTitle("Notify BETA 1.9953 Changes")
                        .setIcon(R.drawable.iconold)
                        .setDescription("Bug fixes")
                        .setHeaderDrawable(R.drawable.header)
                        .setPositive("Okay!", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        })
                        .show();

                // set the shared prefs so the changelog dialog doesn't show again
                SharedPreferences.Editor editor = prefs1.edit();
                editor.putBoolean("seen_new19953", false);
                editor.commit();
            }
            // onboot is static. Setting it back to "NO" keeps later launches from being minimized.
            if (onboot.equals("YES")) {
                moveTaskToBack(true);
                Toast.makeText(MainActivity.this, "Minimizing Notify", Toast.LENGTH_SHORT).show();
                onboot = "NO";
            }
        }
    }

    /**
     * Posts the ongoing notification under FM_NOTIFICATION_ID; tapping it opens MainActivity.
     * Lollipop and later also set a color and use SINGLE_TOP, while older versions use CLEAR_TOP.
     */
    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            Notification notification = new Notification.Builder(MainActivity.this)
                    .setSmallIcon(R.drawable.iconnote)
                    .setContentTitle("Notify BETA")
                    .setContentText("Running in the background")
                    .setColor(Color.BLUE)
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .build();
            // Assigning flags replaces whatever the builder set with FLAG_ONGOING_EVENT alone,
            // which marks the notification as ongoing.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // Send the notification.
            mNM.notify(FM_NOTIFICATION_ID, notification);
        } else {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);

            Notification notification = new Notification.Builder(MainActivity.this)
                    .setSmallIcon(R.drawable.iconnote)
                    .setContentTitle("Notify BETA")
                    .setContentText("Running in the background")
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // Send the notification.
            mNM.notify(FM_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Cancels only the ongoing notification; mirrored popups posted by createnewnot use other ids.
     */
    private void removeNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(FM_NOTIFICATION_ID);
    }

    // Broadcast reciever...
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        // Reads the extras into the static fields, drops filtered and repeated titles, and logs
        // the rest to NotifyLogs/Log.txt. It then picks the icon, colors and options by the first
        // package substring that matches. Each styled branch ends in checkslots(), which shows the
        // popup or queues it.
        @Override
        public void onReceive(Context context, Intent intent) {


            // A missing package defaults to one that the drop list below always rejects, so a
            // broadcast without a package never shows.
            if (intent.getStringExtra("packageMSG") != null) {
                pack = intent.getStringExtra("packageMSG");
            } else {
                pack = "com.google.android.wearable.app";

            }
            if (intent.getStringExtra("titleMSG") != null) {
                title = intent.getStringExtra("titleMSG");
            } else {
                title = "NULL";
            }
            if (intent.getStringExtra("textMSG") != null) {
                text = intent.getStringExtra("textMSG");
            } else {
                text = "NULL";
            }
            // Filter. blacklistedapps is the stored string of packages joined by
            // Blacklist.SEPARATOR; a package is dropped only when it is one of those entries. The
            // fixed package list is dropped, and so is an empty title; the placeholder "NULL" title
            // gets through.
            Log.i("Notifcation recieved", pack);

            /**
             * App blacklisting
             * Well known app exceptions
             */
            if (Arrays.asList(blacklistedapps.split(Blacklist.SEPARATOR)).contains(pack) || pack.contains("com.google.android.wearable.app")
                    || pack.contains("com.catchingnow.undo") || pack.contains("com.google.android.gms") ||
                    pack.equals("com.jamworks.noheadsup") || pack.equals("com.sonymobile.storagechecker") ||
                    pack.equals("com.google.android.googlequicksearchbox") || pack.equals("com.apps.skytek.notify")
                    || title.equals("")) {


            } else if (title.contains("new messages")) {
                // Any title containing "new message" is dropped in this branch or the next,
                // whatever its package; the package test only decides whether a log line is
                // written.
                if (pack.equals("com.google.android.gm")) {
                    Log.i("Android N Gmail BUG", title);
                }
            } else if (title.contains("new message")) {
                if (pack.equals("com.google.android.gm")) {
                    Log.i("Android N Gmail BUG", title);
                }
            } else if (title.equals(lasttitle)) {
                // A title equal to the last accepted one is dropped, and each such repeat posts
                // one more delayed clear of lasttitle.
                Log.i("Repeat notifcation", pack);
                clearrepeat();
            } else {
                // With the popup switched off, nothing is logged and lasttitle is not updated, so
                // the repeat window does not start.
                if (notifyenabled.equals("OFF")) {
                } else {
                    // A log line looks like "3:07 PM <package> <title>" followed by a newline.
                    // "h:mm a" uses the default locale for the AM/PM marker.
                    DateFormat df = new SimpleDateFormat("h:mm a");
                    String date = df.format(Calendar.getInstance().getTime());

                    // Both existence checks are made once, before anything is created. Whichever
                    // of appendFile or createFile runs then writes the same line.
                    boolean fileExists = storage.isFileExist("NotifyLogs", "Log.txt");
                    boolean dirExists = storage.isDirectoryExists("NotifyLogs");
                    if (dirExists) {
                        if (fileExists) {
                            storage.appendFile("NotifyLogs", "Log.txt", date + " " + pack + " " + title + "\n");
                        } else {

                            storage.createFile("NotifyLogs", "Log.txt", date + " " + pack + " " + title + "\n");
                        }
                    } else {
                        // The directory is missing, so it is created first and the file is then
                        // written inside it.
                        storage.createDirectory("NotifyLogs");
                        if (fileExists) {
                            storage.appendFile("NotifyLogs", "Log.txt", date + " " + pack + " " + title + "\n");
                        } else {

                            storage.createFile("NotifyLogs", "Log.txt", date + " " + pack + " " + title + "\n");
                        }
                    }
                    // From here the title counts as accepted and starts the repeat window, even
                    // for the packages below whose branch shows no popup.
                    lasttitle = title;
                    clearrepeat();


                    // snapchat start
                    if (pack.contains("com.snapchat.android")) { // snapchat start
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.snapchat;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#fffc00";
                            colortxt = "#000000";
                            image1 = R.drawable.snapchat;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.apps.messaging")) { // google messenger
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.messengerdarkmode;
                            // This package also gets the reply button in its mirrored
                            // notification.
                            replyenabled = "YES";
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#00A9F7";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.messenger;
                            replyenabled = "YES";
                            checkslots();
                        }
                    } else if (pack.contains("com.android.vending")) { // google play
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.googleplaydarkmode;
                            // A fixed notenum makes createnewnot post under this id instead of a
                            // random one, so a newer notification from this package replaces the
                            // older one in the status bar.
                            notenum = 2941;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#E3E3E3";
                            colortxt = "#465775";
                            image1 = R.drawable.googleplay;
                            notenum = 2941;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.talk")) { // Google Hangouts
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.hangoutsdarkmode;
                            // image2 gives the mirrored notification its own small status-bar
                            // icon. createnewnot resets it after use.
                            image2 = R.drawable.hangoutsnoticon;
                            notenum = 2932;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#17A05E";
                            colortxt = "#F1F1F1";
                            image1 = R.drawable.hangouts;
                            image2 = R.drawable.hangoutsnoticon;
                            notenum = 2932;
                            checkslots();
                        }
                    } else if (pack.contains("com.facebook.katana")) { // Facebook Main
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.facebook;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#3b5998";
                            colortxt = "#ffffff";
                            image1 = R.drawable.facebook;
                            checkslots();
                        }
                    } else if (pack.contains("com.twitter.android")) { // Twitter Main
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.twitter;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#55acee";
                            colortxt = "#ffffff";
                            image1 = R.drawable.twitter;
                            checkslots();
                        }
                    } else if (pack.contains("org.telegram.messenger")) { // Telegram Messenger
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.telegram;
                            // This package gets both the reply button and a fixed status-bar id.
                            replyenabled = "YES";
                            notenum = 2931;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#2CA5E0";
                            colortxt = "#ffffff";
                            image1 = R.drawable.telegram;
                            replyenabled = "YES";
                            notenum = 2931;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.gm")) { // Gmail
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.gmaildarkmode;
                            image2 = R.drawable.gmailnoticon;
                            replyenabled = "YES";
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#D34437";
                            colortxt = "#ffffff";
                            image1 = R.drawable.gmail;
                            image2 = R.drawable.gmailnoticon;
                            replyenabled = "YES";
                            checkslots();
                        }
                    } else if (pack.contains("com.textra")) { // Textra SMS
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.textra;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#0091ea";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.textra;
                            checkslots();
                        }
                    } else if (pack.contains("com.moez.QKSMS")) { // QKSMS
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.qksms;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#149e91";
                            colortxt = "#ffffff";
                            image1 = R.drawable.qksms;
                            checkslots();
                        }
                    } else if (pack.contains("com.blueline.signalcheck")) { // ignored
                    } else if (pack.contains("kik.android")) { // Kik
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.kikdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#2f313c";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.kik;
                            checkslots();
                        }
                    } else if (pack.contains("com.drippler.android.updates")) { // drippler.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.drippler;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#064369";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.drippler;
                            checkslots();
                        }
                    } else if (pack.contains("com.whatsapp")) { // whatsapp.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.whatsapp;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#4dc247";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.whatsapp;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.apps.inbox")) { // inbox by gmail.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.inboxdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#3761ca";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.inbox;
                            checkslots();
                        }
                    } else if (pack.contains("com.myfitnesspal.android")) { // myfitnesspal.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.myfitnesspal;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#0072bb";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.myfitnesspal;
                            checkslots();
                        }
                    } else if (pack.contains("com.klinker.android.twitter")) { // talon for twitter.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.talondarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#5969c3";
                            colortxt = "#EFEFEF";
                            image1 = R.drawable.talon;
                            checkslots();
                        }
                    } else if (pack.contains("com.bleacherreport.android.teamstream")) { // bleacher report.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.brdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#eaeaea";
                            colortxt = "#2E303C";
                            image1 = R.drawable.br;
                            checkslots();
                        }
                    } else if (pack.contains("com.skype.raider")) { // skype.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.skypedarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#00a9e8";
                            colortxt = "#ffffff";
                            image1 = R.drawable.skype;
                            checkslots();
                        }
                    } else if (pack.contains("com.facebook.orca")) { // messenger by facebook.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.messengerfbdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#00a4ff";
                            colortxt = "#ffffff";
                            image1 = R.drawable.messengerfb;
                            checkslots();
                        }
                    } else if (pack.contains("jp.naver.line.android")) { // line.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.line;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#58d037";
                            colortxt = "#ffffff";
                            image1 = R.drawable.line;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.apps.plus")) { // google plus.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.googleplus;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#dd5044";
                            colortxt = "#ffffff";
                            image1 = R.drawable.googleplus;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.youtube")) { // youtube.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.youtubedarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#da2624";
                            colortxt = "#ffffff";
                            image1 = R.drawable.youtube;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.music")) { // play music.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.playmusic;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#f07a19";
                            colortxt = "#ffffff";
                            image1 = R.drawable.playmusic;
                            checkslots();
                        }
                    } else if (pack.contains("com.bbm")) { // bbm.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.bbmdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#3d3d3d";
                            colortxt = "#ffffff";
                            image1 = R.drawable.bbm;
                            checkslots();
                        }
                    } else if (pack.contains("com.instagram.android")) { // instagram.
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.instagramdarkmode;
                            image2 = R.drawable.instanoticon;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#9b6954";
                            colortxt = "#ffffff";
                            image1 = R.drawable.instagram;
                            image2 = R.drawable.instanoticon;
                            checkslots();
                        }
                    } else if (pack.contains("com.scee.psxandroid")) { // playstation app
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.playstation;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#1244a7";
                            colortxt = "#ffffff";
                            image1 = R.drawable.playstation;
                            checkslots();
                        }
                    } else if (pack.contains("com.espn.score_center")) { // espn score center
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.espn;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ec1c24";
                            colortxt = "#ffffff";
                            image1 = R.drawable.espn;
                            checkslots();
                        }
                    } else if (pack.contains("com.supercell.clashofclans")) { // clash of clans
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.clashofclansdark;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#710816";
                            colortxt = "#ffffff";
                            image1 = R.drawable.clashofclans;
                            checkslots();
                        }
                    } else if (pack.contains("com.klinker.android.evolve_sms")) { // evolve sms
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.evolvesms;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#fd9701";
                            colortxt = "#ffffff";
                            image1 = R.drawable.evolvesms;
                            checkslots();
                        }
                    } else if (pack.contains("bbc.mobile.news.ww")) { // bbc news
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.bbcnews;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#b9272c";
                            colortxt = "#ffffff";
                            image1 = R.drawable.bbcnews;
                            checkslots();
                        }
                    } else if (pack.contains("com.nis.app")) { // inshorts news
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.inshorts;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#f44336";
                            colortxt = "#ffffff";
                            image1 = R.drawable.inshorts;
                            checkslots();
                        }
                    } else if (pack.contains("com.truecaller")) { // truecaller
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.truecaller;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#0091ea";
                            colortxt = "#ffffff";
                            image1 = R.drawable.truecaller;
                            checkslots();
                        }
                    } else if (pack.contains("com.ebay.mobile")) { // ebay
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.ebaydarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ffffff";
                            colortxt = "#464444";
                            image1 = R.drawable.ebay;
                            checkslots();
                        }
                    } else if (pack.contains("com.jv.materialfalcon")) { // modern falcon
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.falconpro3;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#2a3d5c";
                            colortxt = "#ffffff";
                            image1 = R.drawable.falconpro3;
                            checkslots();
                        }
                    } else if (pack.contains("com.viber.voip")) { // VIBER
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.viber;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#7b519c";
                            colortxt = "#ffffff";
                            image1 = R.drawable.viber;
                            checkslots();
                        }
                    } else if (pack.contains("mobi.ifunny")) { // iFunny
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.ifunnydarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ffd033";
                            colortxt = "#252529";
                            image1 = R.drawable.ifunny;
                            checkslots();
                        }
                    } else if (pack.contains("com.yahoo.mobile.client.android.fantasyfootball")) { // yahoo fantasy sports
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.yahoofantasysports;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#4c00a4";
                            colortxt = "#ffffff";
                            image1 = R.drawable.yahoofantasysports;
                            checkslots();
                        }
                    } else if (pack.contains("com.soundcloud.android")) { // soundcloud
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.soundcloud;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ff6c00";
                            colortxt = "#ffffff";
                            image1 = R.drawable.soundcloud;
                            checkslots();
                        }
                    } else if (pack.contains("com.groupme.android")) { // groupme
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.groupme;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#00aff0";
                            colortxt = "#fafafa";
                            image1 = R.drawable.groupme;
                            checkslots();
                        }
                    } else if (pack.contains("com.disa")) { // disa
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.disadarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ffffff";
                            colortxt = "#9a9a9a";
                            image1 = R.drawable.disa;
                            checkslots();
                        }
                    } else if (pack.contains("com.tencent.mm")) { // wechat
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.wechat;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#00d10d";
                            colortxt = "#ffffff";
                            image1 = R.drawable.wechat;
                            checkslots();
                        }
                    } else if (pack.contains("com.espn.fantasy.lm.football")) { // espn ff
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.espnff;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#0db14b";
                            colortxt = "#ffffff";
                            image1 = R.drawable.espnff;
                            checkslots();
                        }
                    } else if (pack.contains("com.rkgames.smashywanted")) { // SMASHY ROAD cars graffiti
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.smashyroaddarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#6fc6d0";
                            colortxt = "#efefef";
                            image1 = R.drawable.smashyroad;
                            checkslots();
                        }
                    } else if (pack.contains("com.kiloo.subwaysurf")) { // Subway Surfers
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.subwaysurfdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#fd8f0b";
                            colortxt = "#ffffff";
                            image1 = R.drawable.subwaysurf;
                            checkslots();
                        }
                    } else if (pack.contains("reddit.news")) { // relay for reddit
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.relayreddit;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#3979e0";
                            colortxt = "#f2f2f2";
                            image1 = R.drawable.relayreddit;
                            checkslots();
                        }
                    } else if (pack.contains("com.pushbullet.android")) { // pushbullet
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.pushbullet;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#6dbe7c";
                            colortxt = "#fdfcfc";
                            image1 = R.drawable.pushbullet;
                            checkslots();
                        }
                    } else if (pack.contains("com.trtf.blue")) { // blue mail
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.emailtypemail;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#008ffe";
                            colortxt = "#ffffff";
                            image1 = R.drawable.emailtypemail;
                            checkslots();
                        }
                    } else if (pack.contains("com.zynga.wwf2.free")) { // WORD WITH FRIENDS
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.wwf;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#f1a93c";
                            colortxt = "#ffffff";
                            image1 = R.drawable.wwf;
                            checkslots();
                        }
                    } else if (pack.contains("com.nbadigital.gametimelite")) { // NBA Gamtime LIVE
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.nbagametime;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#005ba6";
                            colortxt = "#ffffff";
                            image1 = R.drawable.nbagametime;
                            checkslots();
                        }
                    } else if (pack.contains("com.onegravity.k10.pro2")) { // Kmail
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.kmail;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#f3c818";
                            colortxt = "#ffffff";
                            image1 = R.drawable.kmail;
                            checkslots();
                        }
                    } else if (pack.contains("com.cloudmagic.mail")) { // Cloudmagic
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.cloudmagic;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#5ac4ff";
                            colortxt = "#ffffff";
                            image1 = R.drawable.cloudmagic;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.apps.walletnfcrel")) { // Android Pay
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.androidpaydarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#fafafa";
                            colortxt = "#757575";
                            image1 = R.drawable.androidpay;
                            checkslots();
                        }
                    } else if (pack.contains("com.android.chrome")) { // Google Chrome Browser
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.chrome;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#4687f3";
                            colortxt = "#ffffff";
                            image1 = R.drawable.chrome;
                            checkslots();
                        }
                    } else if (pack.contains("com.clairmail.fth")) { // Fifth Third Bank Mobile
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.fifththird;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#1c4094";
                            colortxt = "#ffffff";
                            image1 = R.drawable.fifththird;
                            checkslots();
                        }
                    } else if (pack.contains("flipboard.app")) { // Flipboard
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.flipboard;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#e12828";
                            colortxt = "#ffffff";
                            image1 = R.drawable.flipboard;
                            checkslots();
                        }
                    } else if (pack.contains("com.asus.task")) { // Do It Later
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.asusdoitlater;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#9974aa";
                            colortxt = "#ffffff";
                            image1 = R.drawable.asusdoitlater;
                            checkslots();
                        }
                    } else if (pack.contains("com.asus.calendar")) { // ASUS calendar
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.asuscalendar;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#fafafa";
                            colortxt = "#000000";
                            image1 = R.drawable.asuscalendar;
                            checkslots();
                        }
                    } else if (pack.contains("com.asus.message")) { // ASUS Messaging
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.asusmessage;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#59b210";
                            colortxt = "#ffffff";
                            image1 = R.drawable.asusmessage;
                            checkslots();
                        }
                    } else if (pack.contains("de.stocard.stocard")) { // Stocard
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.stocarddarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ffffff";
                            colortxt = "#000000";
                            image1 = R.drawable.stocard;
                            checkslots();
                        }
                    } else if (pack.contains("com.flyersoft.moonreaderp")) { // Moon+ Reader
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.moonreader;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#5899fc";
                            colortxt = "#ffffff";
                            image1 = R.drawable.moonreader;
                            checkslots();
                        }
                    } else if (pack.contains("com.target.socsav")) { // Target - Cartwheel
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.targetcartwheel;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#bd222f";
                            colortxt = "#ffffff";
                            image1 = R.drawable.targetcartwheel;
                            checkslots();
                        }
                    } else if (pack.contains("net.slickdeals.android")) { // slickdeals
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.slickdeals;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#0072bc";
                            colortxt = "#ffffff";
                            image1 = R.drawable.slickdeals;
                            checkslots();
                        }
                    } else if (pack.contains("flipboard.boxer.app")) { // Briefing
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.briefing;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#e31f26";
                            colortxt = "#ffffff";
                            image1 = R.drawable.briefing;
                            checkslots();
                        }
                    } else if (pack.contains("co.clickme")) { // click me
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.clickme;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#733fd7";
                            colortxt = "#ffffff";
                            image1 = R.drawable.clickme;
                            checkslots();
                        }
                    } else if (pack.contains("org.withouthat.acalendarplus")) { // acalander
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.acalendar;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#f3f4f4";
                            colortxt = "#1875ae";
                            image1 = R.drawable.acalendar;
                            checkslots();
                        }
                    } else if (pack.contains("co.peggo")) { // Peggo
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.peggo;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#c74425";
                            colortxt = "#ffffff";
                            image1 = R.drawable.peggo;
                            checkslots();
                        }
                    } else if (pack.contains("devian.tubemate.home")) { // tubemate
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.tubemate;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#af0d11";
                            colortxt = "#ffffff";
                            image1 = R.drawable.tubemate;
                            checkslots();
                        }
                    } else if (pack.contains("com.clearchannel.iheartradio.controller")) { // iheartradio
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.iheartradio;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#c6002b";
                            colortxt = "#ffffff";
                            image1 = R.drawable.iheartradio;
                            checkslots();
                        }
                    } else if (pack.contains("com.yahoo.mobile.client.android.im")) { // yahoo messenger
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.yahoomesenger;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#5500c1";
                            colortxt = "#f3edfa";
                            image1 = R.drawable.yahoomesenger;
                            checkslots();
                        }
                    } else if (pack.contains("com.myyearbook.m")) { // MeetMe
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.meetme;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#7f56a4";
                            colortxt = "#ffffff";
                            image1 = R.drawable.meetme;
                            checkslots();
                        }
                    } else if (pack.contains("com.tinder")) { // Tinder
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.tinderdarkmode;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#f7f7f7";
                            colortxt = "#f16464";
                            image1 = R.drawable.tinder;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.calendar")) { // Calender
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.calendargoogle;
                            // Fixed status-bar id, as in the other branches that set notenum.
                            notenum = 2939;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#4685f0";
                            colortxt = "#efefef";
                            image1 = R.drawable.calendargoogle;
                            notenum = 2939;
                            checkslots();
                        }
                    } else if (pack.contains("com.microsoft.xboxone.smartglass")) { // smart glass
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.smartglassxbox;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#107c10";
                            colortxt = "#ffffff";
                            image1 = R.drawable.smartglassxbox;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.apps.photos")) { // photos
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.photosgoogle;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#4385f4";
                            colortxt = "#ffffff";
                            image1 = R.drawable.photosgoogle;
                            checkslots();
                        }
                    } else if (pack.contains("com.badoo.mobile")) { // badoo
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.badoo;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#ff7c01";
                            colortxt = "#ffffff";
                            image1 = R.drawable.badoo;
                            checkslots();
                        }
                    } else if (pack.contains("com.contextlogic.wish")) { // wish
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.wish;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#54bde9";
                            colortxt = "#ffffff";
                            image1 = R.drawable.wish;
                            checkslots();
                        }
                    } else if (pack.contains("com.hulu.plus")) { // hulu
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.hulu;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#67aa34";
                            colortxt = "#ffffff";
                            image1 = R.drawable.hulu;
                            checkslots();
                        }
                    } else if (pack.contains("com.google.android.apps.paidtasks")) { // google opinion rewards
                        if (darkmodepref.equals("ON")) {
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.opinionrewards;
                            // Like the other image2 branches, this package gets its own small
                            // status-bar icon for one mirrored notification.
                            image2 = R.drawable.opinionrewardsnote;
                            checkslots();
                        } else {
                            notifcation1 = "active";
                            colorbg = "#0ca65d";
                            colortxt = "#eeece0";
                            image1 = R.drawable.opinionrewards;
                            image2 = R.drawable.opinionrewardsnote;
                            checkslots();
                        }
                        // default android notifcations
                    } else if (pack.contains("com.whirlscape.minuumkeyboard")) {
                    } else if (pack.contains("com.camel.corp.copytools")) {
                    } else if (pack.contains("com.google.android.gms")) {
                    } else if (pack.contains("com.android.systemui")) {
                        // Charging and low-battery titles, with or without a trailing space, get
                        // no popup; every other system UI title gets the system style.
                        if (title.equals("Fast charging") || title.equals("Fast charging ")) {
                        } else if (title.equals("Cable charging") || title.equals("Cable charging ")) {
                        } else if (title.equals("Battery is low") || title.equals("Battery is low ")) {
                        } else {
                            // system notification
                            if (darkmodepref.equals("ON")) {
                                notifcation1 = "active";
                                colorbg = "#31312f";
                                colortxt = "#9b9b9b";
                                image1 = R.drawable.system;
                                checkslots();
                            } else {
                                notifcation1 = "active";
                                colorbg = "#008000";
                                colortxt = "#ffffff";
                                image1 = R.drawable.system;
                                checkslots();
                            }
                        }
                    } else if (pack.contains("android")) {
                        // Titles of the input-method chooser, with or without a trailing space,
                        // are skipped.
                        if (title.equals("Choose input method ") || title.equals("Choose input method")) {
                        } else {
                            // system notification
                            if (darkmodepref.equals("ON")) {
                                notifcation1 = "active";
                                colorbg = "#31312f";
                                colortxt = "#9b9b9b";
                                image1 = R.drawable.system;
                                checkslots();
                            } else {
                                notifcation1 = "active";
                                colorbg = "#17A05E";
                                colortxt = "#F1F1F1";
                                image1 = R.drawable.system;
                                checkslots();
                            }
                        }
                    } else {
                        // any other app
                        if (darkmodepref.equals("ON")) {
                            // Unknown packages get the launcher icons, which tell notification()
                            // to load the sender's own app icon instead.
                            notifcation1 = "active";
                            colorbg = "#31312f";
                            colortxt = "#9b9b9b";
                            image1 = R.drawable.ic_launcherdarkmode;
                            checkslots();
                            Log.i("Notifcation Dark", darkmodepref);
                        } else {
                            notifcation1 = "active";
                            colorbg = "#E3E3E3";
                            colortxt = "#465775";
                            image1 = R.drawable.ic_launcher;
                            checkslots();
                            Log.i("Notifcation Dark", darkmodepref);
                        }
                    }
                }
            }
        }

    };

    // Stuff for the image view conversion
    private Drawable getDrawableFromRes(int ResID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDrawable(ResID);
        }
        // Loads a resource drawable for the popup icon. notification() uses it when image1 is an
        // icon chosen by a style branch.
        return getResources().getDrawable(ResID);

    }


    // clear the last notifcation from memory
    public void clearrepeat() {
        // Empties lasttitle 10 s after the call. The runnables are never removed, so several can be
        // pending, and the earliest one ends the repeat window.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.i("Repeat Cleared", lasttitle);
                lasttitle = "";
            }
        };
        handlerrepeat.postDelayed(r, 10000);
    }


    /**
     * Opens the navigation drawer
     *
     * @param v the pressed view
     */
    public void expand(View v) {
        result.openDrawer();
    }

    /**
     * Queues the current notification in slot 1. It copies the static fields now, because later
     * broadcasts overwrite them, and after Slot1Time it writes the copies back and calls
     * notification(). image2, notenum and replyenabled are not copied, so the queued notification
     * uses whatever values they hold when it fires.
     */
    public void notifcationslot1() {
        final String slot1pack = pack;
        final String slot1text = text;
        final String slot1bgcolor = colorbg;
        final String slot1textcolor = colortxt;
        final int slot1image = image1;
        final String slot1title = title;

        // Marked busy before posting, so a notification that arrives while this one waits moves on
        // to slot 2.
        Slot1 = "ACTIVE";
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Variables back to normal
                pack = slot1pack;
                text = slot1text;
                colorbg = slot1bgcolor;
                image1 = slot1image;
                colortxt = slot1textcolor;
                title = slot1title;
                Slot1 = "UNACTIVE";
                // The first use waits the initial 4000 ms. Later uses wait the time setting plus
                // 500, for example 4500 ms with the default 4000.
                Slot1Time = timesettingconvert + 500;
                // notification() sets notificationstatus to ACTIVE again, so notifications
                // arriving now keep being queued.
                notification();
                Log.i("Slot 1 Used", slot1pack);
            }
        };
        handler1.postDelayed(r, Slot1Time);
    }

    /**
     * Same as slot 1, with its own snapshot and Handler. After its first use the delay is twice
     * the time setting plus 500, for example 8500 ms for 4000, which puts it about one popup
     * length after slot 1.
     */
    public void notifcationslot2() {
        final String slot2pack = pack;
        final String slot2text = text;
        final String slot2bgcolor = colorbg;
        final String slot2textcolor = colortxt;
        final int slot2image = image1;
        final String slot2title = title;

        Log.i("Slot 2 Used", slot2pack);
        Slot2 = "ACTIVE";
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Variables back to normal
                pack = slot2pack;
                text = slot2text;
                colorbg = slot2bgcolor;
                image1 = slot2image;
                colortxt = slot2textcolor;
                title = slot2title;
                // Freed only when the runnable fires, so slot 2 stays busy for its whole delay.
                Slot2 = "UNACTIVE";
                Slot2Time = timesettingconvert + timesettingconvert + 500;
                notification();
            }
        };
        handler2.postDelayed(r, Slot2Time);
    }

    /**
     * Slot 3: the first use waits 12000 ms, and later uses wait three times the setting plus 500,
     * for example 12500 ms for 4000.
     */
    public void notifcationslot3() {
        final String slot3pack = pack;
        final String slot3text = text;
        final String slot3bgcolor = colorbg;
        final String slot3textcolor = colortxt;
        final int slot3image = image1;
        final String slot3title = title;

        Slot3 = "ACTIVE";
        Log.i("Slot 3 Used", slot3pack);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Variables back to normal
                pack = slot3pack;
                text = slot3text;
                colorbg = slot3bgcolor;
                image1 = slot3image;
                colortxt = slot3textcolor;
                title = slot3title;
                Slot3 = "UNACTIVE";
                Slot3Time = timesettingconvert + timesettingconvert + timesettingconvert + 500;
                notification();
            }
        };
        handler3.postDelayed(r, Slot3Time);
    }

    /**
     * Slot 4: the first use waits 16000 ms, and later uses wait four times the setting plus 500,
     * for example 16500 ms for 4000.
     */
    public void notifcationslot4() {
        final String slot4pack = pack;
        final String slot4text = text;
        final String slot4bgcolor = colorbg;
        final String slot4textcolor = colortxt;
        final int slot4image = image1;
        final String slot4title = title;

        Slot4 = "ACTIVE";
        Log.i("Slot 4 Used", slot4pack);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Variables back to normal
                pack = slot4pack;
                text = slot4text;
                colorbg = slot4bgcolor;
                image1 = slot4image;
                colortxt = slot4textcolor;
                title = slot4title;
                Slot4 = "UNACTIVE";
                Slot4Time = timesettingconvert + timesettingconvert + timesettingconvert + timesettingconvert + 500;
                notification();
            }
        };
        handler4.postDelayed(r, Slot4Time);
    }

    /**
     * Slot 5 is the overflow. checkslots uses it whenever slot 4 is busy, even if slot 5 is
     * already waiting, so several notifications can be pending here at once, each with its own
     * snapshot and runnable.
     */
    public void notifcationslot5() {
        final String slot5pack = pack;
        final String slot5text = text;
        final String slot5bgcolor = colorbg;
        final String slot5textcolor = colortxt;
        final int slot5image = image1;
        final String slot5title = title;

        Slot5 = "ACTIVE";
        Log.i("Slot 5 Used", slot5pack);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Variables back to normal
                pack = slot5pack;
                text = slot5text;
                colorbg = slot5bgcolor;
                image1 = slot5image;
                colortxt = slot5textcolor;
                title = slot5title;
                Slot5 = "UNACTIVE";
                // Five times the setting plus 500, for example 20500 ms for 4000. Whichever
                // pending runnable fires first sets the flag back to "UNACTIVE".
                Slot5Time = timesettingconvert + timesettingconvert + timesettingconvert + timesettingconvert + timesettingconvert + 500;
                notification();
            }
        };
        handler5.postDelayed(r, Slot5Time);
    }

    /**
     * Chooses where a styled notification goes. While a popup is showing it goes to slot 1 if
     * slot 1 is free. Slot N+1 is used when slot N is waiting and slot N+1 is free, so no two
     * waiting notifications share a slot; slot 5 takes the rest. When nothing is busy the popup
     * is shown at once.
     */
    public void checkslots() {
        // Example: a popup is showing and slots 1 and 2 are waiting. The first test fails because
        // slot 1 is busy, the second fails because slot 2 is busy, and the third passes, so the
        // notification goes to slot 3.
        if (notificationstatus.equals("ACTIVE") && Slot1.equals("UNACTIVE")) {
            Log.i("Busy,trying slot 1", notificationstatus);
            notifcationslot1();
        } else if (Slot1.equals("ACTIVE") && Slot2.equals("UNACTIVE")) {
            Log.i("Busy,trying slot 2", notificationstatus);
            notifcationslot2();
        } else if (Slot2.equals("ACTIVE") && Slot3.equals("UNACTIVE")) {
            Log.i("Busy,trying slot 3", notificationstatus);
            notifcationslot3();
        } else if (Slot3.equals("ACTIVE") && Slot4.equals("UNACTIVE")) {
            Log.i("Busy,trying slot 4", notificationstatus);
            notifcationslot4();
        } else if (Slot4.equals("ACTIVE")) {
            Log.i("Busy,trying slot 5", notificationstatus);
            notifcationslot5();
        } else {
            // Nothing is showing or waiting, so the status is marked busy and the popup is shown
            // immediately.
            notificationstatus = "ACTIVE";
            notification();
            Log.i("Slot 0 Used", notificationstatus);
        }
    }

    /**
     * Shows the notification held in the static fields as a popup. It applies secure mode,
     * increments and stores the counter, and picks the icon. It then wires the icon pulse, tap and
     * swipe handling and the timed dismiss, shows the popup, mirrors it in the status bar when
     * enabled, and reads it aloud in driving mode.
     */
    public void notification() {


        // Secure mode hides the content: the title becomes the app's label, or the package name
        // when that package is not installed, and the text becomes a fixed phrase. The static
        // fields are overwritten, so the mirrored notification and speech get the masked text as
        // well.
        if (securemodeenabled.equals("ON")) {
            final PackageManager packageManager = getApplicationContext().getPackageManager();
            try {
                ApplicationInfo ai = packageManager.getApplicationInfo(pack, PackageManager.GET_META_DATA);
                appName = (String) packageManager.getApplicationLabel(ai);
            } catch (final PackageManager.NameNotFoundException e) {
                appName = pack;
            }
            title = appName;
            text = "New notification";
        }
        System.out.println(notcount);

        // The count rises and is stored even when an early return below skips the popup.
        notcount++;

        System.out.println(notcount);

        pref = getApplicationContext().getSharedPreferences("Options", 0);
        editor = pref.edit();
        editor.putString("notificationcount", Integer.toString(notcount));
        editor.commit();

        // Set before the early returns below. Those returns skip the popup and set the status
        // back themselves; otherwise only the shrink callback does.
        notificationstatus = "ACTIVE";

        // A launcher-icon marker means the sender's own icon is used. When the package is not
        // installed there is no icon to show, so the status is reset and no popup appears.
        if (image1 == R.drawable.ic_launcher) {
            try {
                PackageManager pm = context.getPackageManager();
                icondraw = pm.getApplicationIcon(pack);
            } catch (PackageManager.NameNotFoundException e) {
                notificationstatus = "UNACTIVE";
                return;
            }
            achievementUnlocked1 = new AchievementUnlocked(this).setTitle(title).setSubtitleColor(Color.parseColor(colortxt))
                    .setSubTitle(text).setDuration(timesettingconvert).setBackgroundColor(Color.parseColor(colorbg))
                    .setTitleColor(Color.parseColor(colortxt)).setIcon(icondraw).isLarge(largepref)
                    .alignTop(botpref).build();
        } else {
            // The dark-mode marker is handled the same way as the light one.
            if (image1 == R.drawable.ic_launcherdarkmode) { // dark mode
                try {
                    PackageManager pm = context.getPackageManager();
                    icondraw = pm.getApplicationIcon(pack);
                } catch (PackageManager.NameNotFoundException e) {
                    notificationstatus = "UNACTIVE";
                    return;
                }
                achievementUnlocked1 = new AchievementUnlocked(this).setTitle(title).setSubtitleColor(Color.parseColor(colortxt))
                        .setSubTitle(text).setDuration(timesettingconvert).setBackgroundColor(Color.parseColor(colorbg))
                        .setTitleColor(Color.parseColor(colortxt)).setIcon(icondraw).isLarge(largepref)
                        .alignTop(botpref).build();
            } else {
                // Icons chosen by the style branches are used directly. The app-icon lookup here
                // only refreshes icondraw, and a failure is just printed.
                PackageManager pm = context.getPackageManager();
                try {
                    icondraw = pm.getApplicationIcon(pack);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                achievementUnlocked1 = new AchievementUnlocked(this).setTitle(title).setSubtitleColor(Color.parseColor(colortxt))
                        .setSubTitle(text).setDuration(timesettingconvert).setBackgroundColor(Color.parseColor(colorbg))
                        .setTitleColor(Color.parseColor(colortxt)).setIcon(getDrawableFromRes(image1)).isLarge(largepref)
                        .alignTop(botpref).build();
            }
        }
        View iconIV = achievementUnlocked1.getIconView();
        // Icon pulse: Outset shrinks the icon from 0.9 to 0.7 scale in 1 s and Inset grows it back
        // in 1 s. Ani plays them one after the other, so one cycle lasts 2 s.
        ObjectAnimator outX = ObjectAnimator.ofFloat(iconIV, "scaleX", 0.9f, 0.7f);
        ObjectAnimator outY = ObjectAnimator.ofFloat(iconIV, "scaleY", 0.9f, 0.7f);
        ObjectAnimator inX = ObjectAnimator.ofFloat(iconIV, "scaleX", 0.7f, 0.9f);
        ObjectAnimator inY = ObjectAnimator.ofFloat(iconIV, "scaleY", 0.7f, 0.9f);
        final AnimatorSet Outset = new AnimatorSet();
        final AnimatorSet Ani = new AnimatorSet();
        final AnimatorSet Inset = new AnimatorSet();
        outX.setDuration(1000);
        outY.setDuration(1000);
        inX.setDuration(1000);
        inY.setDuration(1000);
        // This end listener makes Ani loop by restarting it. The shrink callback removes the
        // listener before it cancels Ani.
        Ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Ani.start();
            }
        });
        Outset.playTogether(outX, outY);
        Inset.playTogether(inX, inY);


        // Clearing notifications
        achievementUnlocked1.getAchievementView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap dismisses the popup. With status-bar mirroring ON, it also cancels the
                // mirrored notification by the id that createnewnot recorded in cancelvalue.
                achievementUnlocked1.dismiss();
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager notificationManager1 = (NotificationManager) getSystemService(ns);

                if (sbnenabled.equals("ON")) {
                    if (cancelvalue.equals("m")) {
                        Log.d("Something went", "m");
                        notificationManager1.cancel(m);
                    } else if (cancelvalue.equals("note")) {
                        Log.d("Something went", "note");
                        notificationManager1.cancel(notenum);
                        // Cleared so the next mirrored notification falls back to a random id
                        // unless its branch sets a new one.
                        notenum = 0;
                    } else {
                        Log.d("Something went", "wrong");
                    }
                }
                // Called after every tap, whether or not anything was cancelled.
                NotificationService.run();
            }
        });

        // The swipe listener goes on the root view but moves and dismisses the popup view itself,
        // with a null token.
        ViewGroup viewGroup = (ViewGroup) achievementUnlocked1.getAchievementView().getRootView();

        viewGroup.setOnTouchListener(new SwipeDismissTouchListener(
                (achievementUnlocked1.getAchievementView()),
                null,
                new SwipeDismissTouchListener.OnDismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {

                        // A swipe only dismisses the popup; unlike a tap, it leaves the mirrored
                        // notification in place.
                        achievementUnlocked1.dismiss();

                    }
                }));

        // Sets Ani's order before show(). Ani starts only when the popup reports that it has
        // expanded.
        Ani.play(Outset).before(Inset);

        achievementUnlocked1.setAchievementListener(new AchievementUnlocked.achievementListener() {
            @Override
            public void onAchievementBeingCreated(AchievementUnlocked achievement, boolean created) {
                // Auto-dismiss after the time setting, counted from creation. The runnable
                // dismisses the static achievementUnlocked1, so if a newer popup has replaced it
                // by then, the newer one is dismissed.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (stuck.equals("YES")) {
                            achievementUnlocked1.dismiss();
                        } else {
                            achievementUnlocked1.dismiss();
                            Log.d("View dismissed", "");
                        }
                    }
                };
                handlerstuck.postDelayed(r, timesettingconvert);
            }

            @Override
            public void onAchievementExpanding(AchievementUnlocked achievement, boolean expanded) {
                // The pulse runs only while the popup is expanded.
                if (expanded) {
                    Ani.start();
                }
            }

            @Override
            public void onAchievementShrinking(AchievementUnlocked achievement, boolean shrunken) {
                // Acts when shrunken is false, as the callback reports it. Setting
                // notificationstatus back to "UNACTIVE" lets the next broadcast show at once.
                if (!shrunken) {
                    // shrunk so cancel the ani; cancel() ends it, and its end listener would
                    // start it again, so that listener goes first
                    if (Ani.isRunning()) {
                        Ani.removeAllListeners();
                        Ani.cancel();
                    }
                    notificationstatus = "UNACTIVE";
                    Log.i("Status Set UNACTIVE", notificationstatus);
                }
            }

            @Override
            public void onAchievementBeingDestroyed(AchievementUnlocked achievement, boolean destroyed) {
                // Clearing notenum here keeps a fixed id from carrying over to the next
                // notification.
                notenum = 0;
            }
        });
        // Mirroring and speech come after show() and read the same static fields the popup used.
        achievementUnlocked1.show();
        if (sbnenabled.equals("ON")) {
            createnewnot();
        }

        if (drivingmode.equals("YES")) {
            // drivingmode becomes "YES" only from GPS fixes, which are requested only with drive
            // assist ON, the same condition under which tts is created.
            speakNotification();
        }

    }

    // checking to see if a app has been installed or not...used for donate function
    private boolean appInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that case returns false.
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Adjusts GPS polling by speed in m/s; getSpeed returns 0 when a fix carries no speed. The
     * branches are tested in order: below 1, above 4.2, below 2.2, then the rest. For example, 0.5
     * means not moving, 1.5 walking, 3.0 the last branch and 5.0 driving.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {

            float nCurrentSpeed = location.getSpeed();
            // Stopped: updates are removed, and a 90 s timer turns them back on through
            // startupdategps.
            if (nCurrentSpeed < 1) {
                lm.removeUpdates(this);
                timer = new CountDownTimer(90000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startupdategps();
                    }
                }.start();
                // When the mode is already NOTMOVING, updates stay off until the timer ends.
                // Otherwise 90 s updates are requested again at once, alongside the timer.
                if (currentmode.equals("NOTMOVING")) {
                    drivingmode = "NO";
                } else {
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 90000, 0, this);
                    currentmode = "NOTMOVING";
                }
            } else if (nCurrentSpeed > 4.2) {
                drivingmode = "YES";
                // From another mode, the first fast fix speaks the phrase, switches polling to
                // every 10 s and sets the flag back to "NO". The next fast fix speaks it again
                // and, since the mode is now DRIVING, leaves the flag "YES", so later fast fixes
                // stay silent.
                if (voiceactiveyesno.equals("NO")) {
                    speakHighway();
                    voiceactiveyesno = "YES";
                    if (currentmode.equals("DRIVING")) {
                    } else {
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
                        currentmode = "DRIVING";
                        voiceactiveyesno = "NO";
                    }
                }

            } else if (nCurrentSpeed < 2.2) {
                // Between 1 and 2.2 m/s: updates are removed, a 90 s restart timer starts, and
                // updates are requested every 300000 ms (5 minutes).
                lm.removeUpdates(this);
                timer = new CountDownTimer(90000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startupdategps();
                    }
                }.start();
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 0, this);
                drivingmode = "NO";
                if (currentmode.equals("WALKING")) {
                } else {
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 0, this);
                    currentmode = "WALKING";
                }
            } else {
                // Between 2.2 and 4.2 m/s: updates are removed, a 5-minute restart timer starts,
                // and 90 s updates are requested unless the mode is already CANTGET.
                lm.removeUpdates(this);
                timer = new CountDownTimer(300000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startupdategps();
                    }
                }.start();
                drivingmode = "NO";
                if (currentmode.equals("CANTGET")) {
                } else {
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 90000, 0, this);
                    currentmode = "CANTGET";
                }


            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Called once the engine created in onCreate is ready; the UK locale is set only when it
     * started successfully.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.UK);

        }
    }

    /**
     * Speaks in three steps: the phrase, then the title 1.5 s later, then the text 3.5 s after
     * that. Each step uses QUEUE_FLUSH, which cuts off anything still being spoken, so the timers
     * are what keep the parts apart.
     */
    public void speakNotification() {
        tts.speak("Notification from", TextToSpeech.QUEUE_FLUSH, null);
        timer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                speakTitle();
            }
        }.start();
    }

    public void speakTitle() {
        // title is read when this step runs, 1.5 s after the start, so it reflects the static
        // field at that moment.
        tts.speak(title, TextToSpeech.QUEUE_FLUSH, null);
        timer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                speakText();
            }
        }.start();
    }

    public void speakText() {

        // text is read about 5 s after the sequence began.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Speaks the driving announcement. The 5-minute timer does nothing when it finishes, but it
     * does replace the shared timer reference.
     */
    public void speakHighway() {
        tts.speak("Driving Mode Engaged", TextToSpeech.QUEUE_FLUSH, null);
        timer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Gets the LocationManager again and asks for GPS fixes every 90 s with no minimum distance.
     * The back-off timers call it when they finish. Without the location permission,
     * requestLocationUpdates throws SecurityException.
     */
    public void startupdategps() {
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 90000, 0, this);
    }

    /**
     * The same request as startupdategps; onCreate calls it when drive assist is ON.
     */
    public void startassist() {
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 90000, 0, this);
    }

    /**
     * On Lollipop and later, colors the status and navigation bars.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and the
     * translucent flag is cleared so the color is not overlaid.
     */
    public void setstatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar color
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
            window.setNavigationBarColor(getResources().getColor(R.color.statusbar));
        }
    }

    /**
     * The activity finishes whenever it stops being visible, so each return to the app creates a
     * new instance, whose onCreate frees the old instance's receiver, GPS updates and speech
     * engine.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    // creates a status bar notification mirroring the popup
    public void createnewnot() {
        // Four near-identical builds. image2 decides the small status-bar icon, which is image1
        // when no custom icon was set. The "com.android.vending" package gets lights only, while
        // other packages also get the default sound and vibration. Every branch shows image1, the
        // title, the text and the popup colors in R.layout.notification.
        if (image2 == R.drawable.ic_launcher) {

            if (pack.equals("com.android.vending")) {

                Log.d("Went through stage", "1");

                long when = System.currentTimeMillis();

                Random r = new Random();
                // m ranges from 1000 to 9998: nextInt(8999) gives 0 to 8998, plus 1000. It is
                // drawn again for every mirrored notification, so a popup tap can only cancel the
                // latest one posted under m.
                m = r.nextInt(8999) + 1000;

                // The Notification(int, CharSequence, long) constructor sets the small icon, the
                // ticker text (title and text on two lines) and the timestamp.
                Notification notification = new Notification(image1, title + "\n" + text, when);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
                contentView.setImageViewResource(R.id.image, image1);
                contentView.setTextViewText(R.id.title, title);
                contentView.setTextViewText(R.id.text, text);
                contentView.setTextColor(R.id.title, Color.parseColor(colortxt));
                contentView.setTextColor(R.id.text, Color.parseColor(colortxt));
                // setInt calls setBackgroundColor on the layout's root view with the parsed
                // background color.
                contentView.setInt(R.id.layout, "setBackgroundColor", Color.parseColor(colorbg));
                notification.contentView = contentView;
                notification.ledARGB = Color.BLUE;
                notification.ledOnMS = 1000;
                notification.ledOffMS = 300;

                notification.defaults |= Notification.DEFAULT_LIGHTS;
                // Assigning flags replaces any earlier ones: the notification auto-cancels when
                // tapped and requests the LED.
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

                // The reply button is shown for one notification only, because the flag is reset
                // here.
                if (replyenabled.equals("YES")) {
                    contentView.setViewVisibility(R.id.buttonreply, View.VISIBLE);
                    replyenabled = "NO";
                } else {
                    contentView.setViewVisibility(R.id.buttonreply, View.INVISIBLE);
                }

                // The reply button opens ReplyHandler with do_action set to "reply". With request
                // code 0 and identical intents, every mirrored notification gets the same
                // PendingIntent.
                Intent buttonsIntent = new Intent(context, ReplyHandler.class);
                buttonsIntent.putExtra("do_action", "reply");
                contentView.setOnClickPendingIntent(R.id.buttonreply, PendingIntent.getActivity(context, 0, buttonsIntent, 0));


                // The tap intent is NotificationService's static notifIntent, as it stands when
                // this line runs.
                notification.contentIntent = NotificationService.notifIntent;
                // A fixed notenum from onReceive takes the place of m, and cancelvalue records
                // which id was used for the popup's tap handler.
                if (notenum == 0) {
                    mNotificationManager.notify(m, notification);
                    cancelvalue = "m";
                } else {
                    mNotificationManager.notify(notenum, notification);
                    cancelvalue = "note";
                }
            } else {
                Log.d("Went through stage", "2");

                long when = System.currentTimeMillis();

                Random r = new Random();
                m = r.nextInt(8999) + 1000;

                // Same build as the branch above, but with default sound and vibration added
                // below.
                Notification notification = new Notification(image1, title + "\n" + text, when);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
                contentView.setImageViewResource(R.id.image, image1);
                contentView.setTextViewText(R.id.title, title);
                contentView.setTextViewText(R.id.text, text);
                contentView.setTextColor(R.id.title, Color.parseColor(colortxt));
                contentView.setTextColor(R.id.text, Color.parseColor(colortxt));
                contentView.setInt(R.id.layout, "setBackgroundColor", Color.parseColor(colorbg));
                notification.contentView = contentView;
                notification.ledARGB = Color.BLUE;
                notification.ledOnMS = 1000;
                notification.ledOffMS = 300;

                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

                if (replyenabled.equals("YES")) {
                    contentView.setViewVisibility(R.id.buttonreply, View.VISIBLE);
                    replyenabled = "NO";
                } else {
                    contentView.setViewVisibility(R.id.buttonreply, View.INVISIBLE);
                }

                Intent buttonsIntent = new Intent(context, ReplyHandler.class);
                buttonsIntent.putExtra("do_action", "reply");
                contentView.setOnClickPendingIntent(R.id.buttonreply, PendingIntent.getActivity(context, 0, buttonsIntent, 0));


                notification.contentIntent = NotificationService.notifIntent;

                if (notenum == 0) {
                    mNotificationManager.notify(m, notification);
                    cancelvalue = "m";
                } else {
                    mNotificationManager.notify(notenum, notification);
                    cancelvalue = "note";
                }
            }
        } else {
            // A custom small icon was set for this package: image2 becomes the status-bar icon and
            // is reset below, so later notifications go back to the launcher icon.
            if (pack.equals("com.android.vending")) {
                Log.d("Went through stage", "3");

                long when = System.currentTimeMillis();

                Random r = new Random();
                m = r.nextInt(8999) + 1000;

                // The ticker uses image2 as the small icon, while the expanded layout still shows
                // image1.
                Notification notification = new Notification(image2, title + "\n" + text, when);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
                contentView.setImageViewResource(R.id.image, image1);
                contentView.setTextViewText(R.id.title, title);
                contentView.setTextViewText(R.id.text, text);
                contentView.setTextColor(R.id.title, Color.parseColor(colortxt));
                contentView.setTextColor(R.id.text, Color.parseColor(colortxt));
                contentView.setInt(R.id.layout, "setBackgroundColor", Color.parseColor(colorbg));
                notification.contentView = contentView;
                notification.ledARGB = Color.BLUE;
                notification.ledOnMS = 1000;
                notification.ledOffMS = 300;

                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                image2 = R.drawable.ic_launcher;

                if (replyenabled.equals("YES")) {
                    contentView.setViewVisibility(R.id.buttonreply, View.VISIBLE);
                    replyenabled = "NO";
                } else {
                    contentView.setViewVisibility(R.id.buttonreply, View.INVISIBLE);
                }

                Intent buttonsIntent = new Intent(context, ReplyHandler.class);
                buttonsIntent.putExtra("do_action", "reply");
                contentView.setOnClickPendingIntent(R.id.buttonreply, PendingIntent.getActivity(context, 0, buttonsIntent, 0));


                notification.contentIntent = NotificationService.notifIntent;

                Log.d("Made it to the end", ":)");

                if (notenum == 0) {
                    mNotificationManager.notify(m, notification);
                    cancelvalue = "m";
                } else {
                    mNotificationManager.notify(notenum, notification);
                    cancelvalue = "note";
                }

            } else {

                Log.d("Went through stage", "4");

                long when = System.currentTimeMillis();

                Random r = new Random();
                m = r.nextInt(8999) + 1000;

                // The fourth build: custom small icon plus default sound, lights and vibration.
                Notification notification = new Notification(image2, title + "\n" + text, when);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
                contentView.setImageViewResource(R.id.image, image1);
                contentView.setTextViewText(R.id.title, title);
                contentView.setTextViewText(R.id.text, text);
                contentView.setTextColor(R.id.title, Color.parseColor(colortxt));
                contentView.setTextColor(R.id.text, Color.parseColor(colortxt));
                contentView.setInt(R.id.layout, "setBackgroundColor", Color.parseColor(colorbg));
                notification.contentView = contentView;
                notification.ledARGB = Color.BLUE;
                notification.ledOnMS = 1000;
                notification.ledOffMS = 300;

                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

                // Same tap intent as the other builds.
                notification.contentIntent = NotificationService.notifIntent;


                image2 = R.drawable.ic_launcher;

                if (replyenabled.equals("YES")) {
                    contentView.setViewVisibility(R.id.buttonreply, View.VISIBLE);
                    replyenabled = "NO";
                } else {
                    contentView.setViewVisibility(R.id.buttonreply, View.INVISIBLE);
                }

                Intent buttonsIntent = new Intent(context, ReplyHandler.class);
                buttonsIntent.putExtra("do_action", "reply");
                contentView.setOnClickPendingIntent(R.id.buttonreply, PendingIntent.getActivity(context, 0, buttonsIntent, 0));


                if (notenum == 0) {
                    mNotificationManager.notify(m, notification);
                    cancelvalue = "m";
                } else {
                    mNotificationManager.notify(notenum, notification);
                    cancelvalue = "note";
                }
            }
        }
    }

    /**
     * Clears all of this app's data and settings through ActivityManager, as the drawer's reset
     * entry does; it requires API 19.
     */
    public void resetnotify() {
        ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE))
                .clearApplicationUserData();

    }

    /**
     * Unregisters and then registers again, so the receiver keeps receiving while paused and holds
     * a single registration.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotice,
                new IntentFilter("Msg"));
    }

    /**
     * Same re-registration on resume. Unregistering first keeps a second registration from
     * delivering each broadcast twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotice,
                new IntentFilter("Msg"));
    }

}

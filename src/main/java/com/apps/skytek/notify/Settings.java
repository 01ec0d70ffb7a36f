/*
 * Shows and edits the app's options, kept as "ON"/"OFF" strings plus a millisecond "time" value in
 * the private "Options" shared preferences file. onCreate reads every option, sets each slider
 * image and its view tag to match, and shows the stored duration in seconds. After that the tags,
 * not the string fields, hold the live state. Each switch handler flips one tag, swaps the image
 * and commits the new value at once, so only the duration needs a separate save through savetime.
 * A navigation drawer built in onCreate links to the other screens, and back navigation returns to
 * MainActivity.
 */
package com.apps.skytek.notify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import net.zenlarel.AchievementUnlockedLib.AchievementUnlocked;

public class Settings extends AppCompatActivity {
    /**
     * Navigation drawer built at the end of onCreate; it is null until then, so expand would throw
     * if it ran earlier.
     */
    Drawer result = null;
    SharedPreferences pref1;
    ImageView backgroundswitchimg;
    ImageView largenotificationswitchimg;
    ImageView darkmodeswitchimg;
    ImageView bottomnotificationsswitchimg;
    ImageView enablenotifiyswitchimg;
    ImageView statusbarnotificationsimg;
    ImageView securemodeimg;
    /**
     * Shared by every handler; each takes a fresh editor and commits it before returning, so no
     * pending edit carries over from one handler to the next.
     */
    SharedPreferences.Editor editor;

    /**
     * These defaults match the defaults passed to getString in onCreate, which overwrites all
     * seven fields.
     */
    String backgroundstring = "OFF";
    String largenotificationstring = "OFF";
    String darkmodestring = "OFF";
    String bottomnotificationstring = "OFF";
    String enablenotifystring = "ON";
    /**
     * Holds the "sbnnotifications" key and drives statusbarnotificationsimg, while
     * enablenotifystring holds the separate "enablenotify" key.
     */
    String enablenotificationsstring = "ON";
    String securemodestring = "OFF";

    InterstitialAd mInterstitialAd;


    EditText timeduration;
    /**
     * Seconds parsed from timeduration, which savetime multiplies by 1000 before storing.
     */
    int timevalue;

    /**
     * Starts as the stored "time" string in milliseconds and is rewritten in onCreate to the
     * seconds text shown in timeduration; timesettingconvert is the integer used in between.
     */
    String timesettingnonconvert;
    int timesettingconvert;

    /**
     * Anchor view for the Snackbar messages shown by savetime.
     */
    CoordinatorLayout Clayout;
    /**
     * Static, so its value is shared by every instance and can be read without one; onCreate sets
     * it to "YES".
     */
    public static String fromsettings = "NO";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Runs right after setContentView and before any view lookup; it only changes the window's
        // bar colors.
        setstatusbar();
        backgroundswitchimg = (ImageView) findViewById(R.id.backgroundswitch);
        statusbarnotificationsimg = (ImageView) findViewById(R.id.sbnswitch);
        timeduration = (EditText) findViewById(R.id.seconds);
        largenotificationswitchimg = (ImageView) findViewById(R.id.largenotificationsswitch);
        darkmodeswitchimg = (ImageView) findViewById(R.id.darkmodeswitch);
        bottomnotificationsswitchimg = (ImageView) findViewById(R.id.bottomnotificationsswitch);
        enablenotifiyswitchimg = (ImageView) findViewById(R.id.enablenotifyswitch);
        Clayout = (CoordinatorLayout) findViewById(R.id.snackbarlocation);
        securemodeimg = (ImageView) findViewById(R.id.securemodeimg);
        appInstalledOrNot("com.apps.skytek.notifydonate");


        // Set on every onCreate, including when the activity is recreated.
        fromsettings = "YES";


        // Mode 0 is Context.MODE_PRIVATE. The handlers reopen the same "Options" file through the
        // application context, and both calls reach the same preferences.
        pref1 = getApplication().getSharedPreferences("Options", 0);
        backgroundstring =pref1.getString("background", "OFF");
        enablenotificationsstring = pref1.getString("sbnnotifications", "ON");

        largenotificationstring = pref1.getString("largenotifications", "OFF");
        darkmodestring = pref1.getString("darkmode", "OFF");
        bottomnotificationstring = pref1.getString("bottomnotifications", "OFF");
        enablenotifystring = pref1.getString("enablenotify", "ON");
        securemodestring = pref1.getString("securemode", "OFF");
        // Stored in milliseconds with a default of 4000. Integer division turns 4000 into "4" and
        // would also cut 4500 down to "4". savetime writes this key as Integer.toString output,
        // which Integer.valueOf parses back.
        timesettingnonconvert = pref1.getString("time", "4000");
        timesettingconvert = Integer.valueOf(timesettingnonconvert);
        timesettingconvert = timesettingconvert / 1000;
        timesettingnonconvert = Integer.toString(timesettingconvert);

        timeduration.setText(timesettingnonconvert);

        // Only the exact string "ON" counts as on, and any other stored value shows the off
        // slider. The tag set here is what the matching switch handler reads to choose which way
        // to flip, so each image and tag pair is set together.
        if(backgroundstring.equals("ON")){
            backgroundswitchimg.setImageResource(R.drawable.slideron);
            backgroundswitchimg.setTag("ON");
        } else{
            backgroundswitchimg.setImageResource(R.drawable.slideroff);
            backgroundswitchimg.setTag("OFF");
        }

        if(largenotificationstring.equals("ON")){
            largenotificationswitchimg.setImageResource(R.drawable.slideron);
            largenotificationswitchimg.setTag("ON");
        } else{
            largenotificationswitchimg.setImageResource(R.drawable.slideroff);
            largenotificationswitchimg.setTag("OFF");
        }

        if(darkmodestring.equals("ON")){
            darkmodeswitchimg.setImageResource(R.drawable.slideron);
            darkmodeswitchimg.setTag("ON");
        } else{
            darkmodeswitchimg.setImageResource(R.drawable.slideroff);
            darkmodeswitchimg.setTag("OFF");
        }

        if(bottomnotificationstring.equals("ON")){
            bottomnotificationsswitchimg.setImageResource(R.drawable.slideron);
            bottomnotificationsswitchimg.setTag("ON");
        } else{
            bottomnotificationsswitchimg.setImageResource(R.drawable.slideroff);
            bottomnotificationsswitchimg.setTag("OFF");
        }

        if(enablenotifystring.equals("ON")){
            enablenotifiyswitchimg.setImageResource(R.drawable.slideron);
            enablenotifiyswitchimg.setTag("ON");
        } else{
            enablenotifiyswitchimg.setImageResource(R.drawable.slideroff);
            enablenotifiyswitchimg.setTag("OFF");
        }
        if(enablenotificationsstring.equals("ON")){
            statusbarnotificationsimg.setImageResource(R.drawable.slideron);
            statusbarnotificationsimg.setTag("ON");
        } else{
            statusbarnotificationsimg.setImageResource(R.drawable.slideroff);
            statusbarnotificationsimg.setTag("OFF");
        }
        if(securemodestring.equals("ON")){
            securemodeimg.setTag("ON");
            securemodeimg.setImageResource(R.drawable.slideron);
        } else{
            securemodeimg.setImageResource(R.drawable.slideroff);
            securemodeimg.setTag("OFF");
        }
        // Header shows one fixed profile carrying the version string; the listener returns false
        // for any profile change.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .addProfiles(
                        new ProfileDrawerItem().withName("Notify BETA").withEmail(getResources().getString(R.string.version)).withIcon(getResources().getDrawable(R.drawable.iconold))
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        return false;
                    }
                })
                .build();

        //Then in your Activity or Fragment create a new PrimaryDrawerItem and add it to your Drawer.
        //Create new Item
        PrimaryDrawerItem item0 = new PrimaryDrawerItem().withName("Home").withIcon(R.drawable.ic_home_black_24dp);
        PrimaryDrawerItem item1 = new PrimaryDrawerItem().withName("Settings").withIcon(R.drawable.ic_settings_black_24dp);
        PrimaryDrawerItem item2 = new PrimaryDrawerItem().withName("Credits").withIcon(R.drawable.ic_description_black_24dp);
        PrimaryDrawerItem item3 = new PrimaryDrawerItem().withName("Restart").withIcon(R.drawable.ic_restore_black_24dp);
        PrimaryDrawerItem item4 = new PrimaryDrawerItem().withName("How To").withIcon(R.drawable.ic_slideshow_black_24dp);
        PrimaryDrawerItem item5 = new PrimaryDrawerItem().withName("About").withIcon(R.drawable.ic_info_black_24dp);
//create the drawer and remember the `Drawer` result object
         result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        item0, item1,
                        item2, item3, item4,item5
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // The clicked item is matched by equals against the local item objects, which
                    // the anonymous class can read because they are effectively final. Every
                    // branch except Settings and Restart opens its screen and finishes this one,
                    // so this screen is not left on the back stack.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // do something with the clicked item :D
                        if (drawerItem.equals(item0)){
                            Intent myIntent = new Intent(Settings.this, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        }else if (drawerItem.equals(item1)){

                        }else if (drawerItem.equals(item2)){
                            Intent myIntent = new Intent(Settings.this, credits.class);
                            startActivity(myIntent);
                            finish();
                        }else if(drawerItem.equals(item3)) {
                            // Restart sends the PersistService start request first and then kills
                            // this app's own process.
                            Context context = getApplicationContext();
                            Intent serviceIntent = new Intent(context, PersistService.class);
                            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startService(serviceIntent);
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                            System.exit(0);

                        }else if (drawerItem.equals(item4)){

                            Intent myIntent = new Intent(Settings.this, HowTo.class);
                            startActivity(myIntent);
                            finish();
                        }else if (drawerItem.equals(item5)){
                            Intent myIntent = new Intent(Settings.this, About.class);
                            startActivity(myIntent);
                            finish();
                        }

                        return false;
                    }
                })

                .build();



        // Highlights the Settings entry; its click branch is empty, so selecting it starts
        // nothing.
        result.setSelection(item1);

    }
    /**
     * Flips the background option. The view tag decides the direction, not a field or the stored
     * value, so the toggle works from whatever onCreate or the last click set. commit writes the
     * new value synchronously before the method returns. The handlers below follow the same
     * pattern, each with its own key.
     */
    public void backgroundswitch(View v){

        if (String.valueOf(backgroundswitchimg.getTag()).equals("ON")){
            backgroundswitchimg.setTag("OFF");
            backgroundswitchimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("background", "OFF");
            editor.commit();
        } else{
            backgroundswitchimg.setTag("ON");
            backgroundswitchimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("background", "ON");
            editor.commit();
        }

    }
    /**
     * Same toggle pattern, for the "largenotifications" key.
     */
    public void largenotificationsswitch(View v){

        if (String.valueOf(largenotificationswitchimg.getTag()).equals("ON")){
            largenotificationswitchimg.setTag("OFF");
            largenotificationswitchimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("largenotifications", "OFF");
            editor.commit();
        } else{
            largenotificationswitchimg.setTag("ON");
            largenotificationswitchimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("largenotifications", "ON");
            editor.commit();
        }



    }
    /**
     * Same toggle pattern, for the "darkmode" key.
     */
    public void darkmodeswitch(View v){

        if (String.valueOf(darkmodeswitchimg.getTag()).equals("ON")){
            darkmodeswitchimg.setTag("OFF");
            darkmodeswitchimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("darkmode", "OFF");
            editor.commit();
        } else{
            darkmodeswitchimg.setTag("ON");
            darkmodeswitchimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("darkmode", "ON");
            editor.commit();
        }



    }
    /**
     * Same toggle pattern, for the "bottomnotifications" key.
     */
    public void bottomnotificationsswitch(View v){

        if (String.valueOf(bottomnotificationsswitchimg.getTag()).equals("ON")){
            bottomnotificationsswitchimg.setTag("OFF");
            bottomnotificationsswitchimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("bottomnotifications", "OFF");
            editor.commit();
        } else{
            bottomnotificationsswitchimg.setTag("ON");
            bottomnotificationsswitchimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("bottomnotifications", "ON");
            editor.commit();
        }



    }
    /**
     * Same toggle pattern, for the "enablenotify" key.
     */
    public void enablenotifyswitch(View v){

        if (String.valueOf(enablenotifiyswitchimg.getTag()).equals("ON")){
            enablenotifiyswitchimg.setTag("OFF");
            enablenotifiyswitchimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("enablenotify", "OFF");
            editor.commit();
        } else{
            enablenotifiyswitchimg.setTag("ON");
            enablenotifiyswitchimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("enablenotify", "ON");
            editor.commit();
        }



    }
    /**
     * Same toggle pattern, for the "sbnnotifications" key behind statusbarnotificationsimg.
     */
    public void enablesbnswitch(View v){

        if (String.valueOf(statusbarnotificationsimg.getTag()).equals("ON")){
            statusbarnotificationsimg.setTag("OFF");
            statusbarnotificationsimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("sbnnotifications", "OFF");
            editor.commit();
        } else{
            statusbarnotificationsimg.setTag("ON");
            statusbarnotificationsimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("sbnnotifications", "ON");
            editor.commit();
        }



    }
    /**
     * Same toggle pattern, for the "securemode" key.
     */
    public void securemodeswitch(View v){

        if (String.valueOf(securemodeimg.getTag()).equals("ON")){
            securemodeimg.setTag("OFF");
            securemodeimg.setImageResource(R.drawable.slideroff);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("securemode", "OFF");
            editor.commit();
        } else{
            securemodeimg.setTag("ON");
            securemodeimg.setImageResource(R.drawable.slideron);
            pref1 = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref1.edit();
            editor.putString("securemode", "ON");
            editor.commit();
        }



    }
    /**
     * setFlags replaces any flags on the intent. With FLAG_ACTIVITY_CLEAR_TOP, an existing
     * DriveAssist in this task is brought forward and the activities above it are closed; this
     * screen finishes in either case.
     */
    public void driverassistclick(View v){

        Intent intent = new Intent(this, DriveAssist.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Same navigation as driverassistclick, with Blacklist as the target.
     */
    public void blacklist(View v){
        Intent intent = new Intent(this, Blacklist.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * "fromother" is committed as "YES" before MainActivity is started, so the value is already
     * written when that activity starts. After finish, moveTaskToBack(true) asks the system to
     * move the whole task to the background, even though this activity is not its root.
     */
    @Override
    public void onBackPressed(){
        pref1 = getApplicationContext().getSharedPreferences("Options", 0);
        editor = pref1.edit();
        editor.putString("fromother", "YES");
        editor.commit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        moveTaskToBack(true);

    }
    /**
     * Returns true when PackageManager finds the package by name and false when it throws
     * NameNotFoundException. GET_ACTIVITIES only adds detail to the returned info, and that info
     * is discarded.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * setStatusBarColor has an effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
     * FLAG_TRANSLUCENT_STATUS is cleared. These window methods exist only from API 21, so older
     * devices keep their default colors.
     */
    public void setstatusbar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbardriver));
            window.setNavigationBarColor(getResources().getColor(R.color.navigationBarColordriver));
        }
    }
    /**
     * Saves the entered seconds as milliseconds, e.g. "5" becomes 5000, stored as "5000", which
     * onCreate shows as "5" again. Empty or non-numeric text is not saved. Above 2147483 seconds
     * the multiplication overflows int.
     */
    public void savetime(View v){
        // Integer.valueOf accepts a leading minus, so "-3" is stored as "-3000" and onCreate later
        // shows "-3". Text with spaces or a decimal point throws, and the method returns here with
        // a message and leaves the saved value as it was.
        try {
            timevalue = Integer.valueOf(timeduration.getText().toString());
        } catch (NumberFormatException e) {
            Snackbar.make(Clayout, "Please enter the seconds as a number", Snackbar.LENGTH_LONG).show();
            return;
        }
        timevalue = timevalue * 1000;
        Log.i("Time Value Is:", Integer.toString(timevalue));
        pref1 = getApplicationContext().getSharedPreferences("Options", 0);
        editor = pref1.edit();
        editor.putString("time", Integer.toString(timevalue));
        editor.commit();
        Snackbar.make(Clayout, "Notification Duration Saved!", Snackbar.LENGTH_LONG).show();
    }
    /**
     * Builds a small, non-persistent popup with fixed text, colors and icon, and shows it at once.
     * It reads no saved option, so the switches on this screen don't change how it looks.
     */
    public void testnotification(View v){
        AchievementUnlocked notice = new AchievementUnlocked(this)
                .setTitle("Twitter")
                .setSubtitleColor(Color.parseColor("#EFEFEF"))
                .setSubTitle("This is a test notification!")
                .setBackgroundColor(Color.parseColor("#55acee"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .setIcon(getDrawableFromRes(R.drawable.twitter))
                .isLarge(false)
                .isPersistent(false)
                .build();


        notice.show();
    }
    /**
     * Resolves a drawable resource ID for the popup icon; the returned object comes from
     * Resources.getDrawable on every API level.
     */
    private Drawable getDrawableFromRes(int ResID){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDrawable(ResID);
        }
        return getResources().getDrawable(ResID);
    }
    /**
     * Opens the drawer built in onCreate; the View parameter lets it act as a click handler.
     */
    public void expand(View v) {
        result.openDrawer();
    }
}

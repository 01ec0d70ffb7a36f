/*
 * Shows the lifetime notification count stored in the "Options" preferences. It loads a banner ad
 * only when the package checked by appInstalledOrNot is absent. It also builds a six-entry
 * navigation drawer whose clicks open other screens or restart the app. onCreate sets
 * MainActivity.fromother to "YES" and stores the drawer in result, which expand later opens, so
 * expand relies on onCreate having run. noteupdate rereads the same preference key to refresh the
 * label, while debug and sendfeedback hand off to the Debug screen and a Doorbell feedback dialog.
 */
package com.apps.skytek.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import io.doorbell.android.Doorbell;

public class About extends AppCompatActivity {

    /**
     * Notification system service, looked up once in onCreate.
     */
    private NotificationManager mNM;

    SharedPreferences pref;

    AdView mAdView;

    /**
     * Drawer built at the end of onCreate; it stays null until then, and expand opens it.
     */
    Drawer result;
    /**
     * Raw string value of the "notificationcount" preference, shown as is without parsing; it
     * falls back to "0" when the key is absent.
     */
    String notificationnonconvert;

    int notcount = 0;

    TextView notecounttext;


    int FM_NOTIFICATION_ID = 1;

    Animation animFadein;
    Animation animFadein2;
    Animation animFadein3;
    Animation animFadein4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notecounttext = (TextView)findViewById(R.id.notecount);

        // Sets the static flag MainActivity.fromother to "YES", the same way HowTo does.
        MainActivity.fromother = "YES";

        // Mode 0 is Context.MODE_PRIVATE; "Options" is the same preferences file that noteupdate
        // and DriveAssist read.
        pref = getApplication().getSharedPreferences("Options", 0);

        notificationnonconvert = pref.getString("notificationcount", "0");

        notecounttext.setText("Lifetime Notifications: " + notificationnonconvert);


        //Ads

        boolean installed = appInstalledOrNot("com.apps.skytek.notifydonate");
        // The AdView is looked up and an ad requested only when the lookup reports the package
        // absent; otherwise the view is left as laid out and mAdView stays null.
        if (!installed){

            //If the Notify donate app is not installed ads will be displayed.

            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        //Drawer bar

        // Create the AccountHeader
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .addProfiles(
                        new ProfileDrawerItem().withName("Notify BETA").withEmail(getResources().getString(R.string.version)).withIcon(getResources().getDrawable(R.drawable.iconold))
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {

                        // Returning false leaves the event unconsumed, so the library applies its
                        // default handling.
                        return false;
                    }
                })
                .build();

        // The click listener identifies each choice by equals against these final references, so
        // each entry must be its own object; their order matches addDrawerItems below.
        final PrimaryDrawerItem item0 = new PrimaryDrawerItem().withName("Home").withIcon(R.drawable.ic_home_black_24dp);
        final PrimaryDrawerItem item1 = new PrimaryDrawerItem().withName("Settings").withIcon(R.drawable.ic_settings_black_24dp);
        final PrimaryDrawerItem item2 = new PrimaryDrawerItem().withName("Credits").withIcon(R.drawable.ic_description_black_24dp);
        final PrimaryDrawerItem item3 = new PrimaryDrawerItem().withName("Restart").withIcon(R.drawable.ic_restore_black_24dp);
        final PrimaryDrawerItem item4 = new PrimaryDrawerItem().withName("How To").withIcon(R.drawable.ic_slideshow_black_24dp);
        final PrimaryDrawerItem item5 = new PrimaryDrawerItem().withName("About").withIcon(R.drawable.ic_info_black_24dp);

        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .addDrawerItems(


                        item0,
                        item1,
                        item2,
                        item3,
                        item4,
                        item5




                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {


                        // Home, Settings, Credits and How To each start their screen and finish
                        // this one, so About is not left on the back stack.
                        if (drawerItem.equals(item0)){

                            Intent intent = new Intent(About.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        else if (drawerItem.equals(item1)){

                            Intent intent = new Intent(About.this, Settings.class);
                            startActivity(intent);
                            finish();

                        }
                        else if (drawerItem.equals(item2)){

                            Intent intent = new Intent(About.this, credits.class);
                            startActivity(intent);
                            finish();

                        }
                        else if (drawerItem.equals(item3)){

                            // Restart starts PersistService and then kills this process;
                            // System.exit(0) follows in case killProcess returns.
                            Context context = getApplicationContext();
                            Intent intent1 = new Intent ( context, PersistService.class);
                            intent1.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            // The service is started before the kill; once it runs, its timer
                            // launches the package named in its YOUR_APP_PACKAGE_NAME field every
                            // three seconds.
                            context.startService( intent1 );
                            int mPid = android.os.Process.myPid();
                            android.os.Process.killProcess(mPid);
                            System.exit(0);

                        }
                        else if (drawerItem.equals(item4)){

                            Intent intent = new Intent(About.this, HowTo.class);
                            startActivity(intent);
                            finish();


                        }
                        else if (drawerItem.equals(item5)){


                        }

                        // Returning false leaves the click unconsumed, so the drawer handles it
                        // with its default behaviour.
                        return false;
                    }
                })
                .build();

        // Marks About as the selected entry so the drawer matches the screen being shown.
        result.setSelection(item5);



    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in this task forward and clears
        // the activities above it, instead of stacking a new copy.
        Intent intent = new Intent(About.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();




        finish();
        moveTaskToBack(true);
    }

    /**
     * Button handler, with a View parameter for an XML onClick, that opens Debug and finishes this
     * screen; back in Debug leads to MainActivity.
     */
    public void debug (View v){
        Intent intent = new Intent(About.this, Debug.class);
        startActivity(intent);
        finish();
    }

    public void sendfeedback (View v){
        // Shows the library's feedback dialog over this activity.
        new Doorbell(this, 0L, "YOUR_DOORBELL_API_KEY").show();

    }



    /**
     * Asks PackageManager for the package info: a successful call means installed, and
     * NameNotFoundException means absent. For example, on a device without the checked package the
     * call throws, the catch sets false, and onCreate then loads an ad.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Rereads the count from preferences so that changes written while this screen is open show
     * up; the toast only confirms the handler ran.
     */
    public void noteupdate (View v){

        pref = getApplication().getSharedPreferences("Options", 0);

        notificationnonconvert = pref.getString("notificationcount", "0");

        notecounttext.setText("Lifetime Notifications: " + notificationnonconvert);

        Toast.makeText(this, "CODE RAN", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the drawer built in onCreate.
     */
    public void expand (View v){

        result.openDrawer();


    }



}

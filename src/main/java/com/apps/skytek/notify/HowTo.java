/*
 * Help screen that loads a banner ad unless a certain package is installed and offers a button
 * that opens a video link. It builds the same six-entry navigation drawer as About, with How To
 * marked as current. onCreate sets MainActivity.fromother to "YES" and stores the drawer in
 * result, which expand opens. Drawer clicks start the chosen screen and finish this one, except
 * Restart, which starts PersistService and kills the process, and How To, which does nothing.
 */
package com.apps.skytek.notify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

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

public class HowTo extends AppCompatActivity {

    /**
     * Set at the end of onCreate; expand depends on it.
     */
    Drawer result;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);

        boolean installed = appInstalledOrNot("com.apps.skytek.notifydonate");
        // Ads are requested only when the package lookup reports it absent; otherwise mAdView
        // stays null.
        if (!installed){

            //If the Notify donate app is not installed ads will be displayed.

            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        Button button = (Button)findViewById(R.id.learnswipe);


        // Same static flag About sets.
        MainActivity.fromother = "YES";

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

                        // Returning false leaves the event unconsumed, so the library keeps its
                        // default handling.
                        return false;
                    }
                })
                .build();

        // The click listener identifies each choice by equals against these final references, so
        // each entry must be a distinct object.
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


                        if (drawerItem.equals(item0)){

                            Intent intent = new Intent(HowTo.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        else if (drawerItem.equals(item1)){

                            Intent intent = new Intent(HowTo.this, Settings.class);
                            startActivity(intent);
                            finish();

                        }
                        else if (drawerItem.equals(item2)){

                            Intent intent = new Intent(HowTo.this, credits.class);
                            startActivity(intent);
                            finish();

                        }
                        else if (drawerItem.equals(item3)){

                            // Restart starts PersistService and then kills this process;
                            // System.exit(0) follows in case killProcess returns.
                            Context context = getApplicationContext();
                            Intent intent1 = new Intent ( context, PersistService.class);
                            intent1.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            // Once started, PersistService's timer keeps launching its configured
                            // package every three seconds until the service is destroyed.
                            context.startService( intent1 );
                            int mPid = android.os.Process.myPid();
                            android.os.Process.killProcess(mPid);
                            System.exit(0);

                        }
                        else if (drawerItem.equals(item4)){


                        }
                        else if (drawerItem.equals(item5)){

                            Intent intent = new Intent(HowTo.this, About.class);
                            startActivity(intent);
                            finish();


                        }

                        // Returning false leaves the click unconsumed, so the drawer applies its
                        // default handling.
                        return false;
                    }
                })
                .build();

        // Marks How To as selected so the drawer reflects the current screen.
        result.setSelection(item4);

    }

    /**
     * Fires an ACTION_VIEW intent for the fixed link, and the system picks the app that handles
     * it.
     */
    public void learnswipe (View v) {

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=2hm6lomit-U")));

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above
        // it.
        Intent intent = new Intent(HowTo.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        moveTaskToBack(true);
    }

    /**
     * Same check as About and Debug: a found package returns true, and NameNotFoundException
     * returns false.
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
     * Button handler that opens the drawer; it needs result to have been set by onCreate.
     */
    public void expand (View v){

        result.openDrawer();


    }



}

/*
 * Shows the credits screen with the same navigation drawer as the other screens, with Credits
 * marked as selected. onCreate sets MainActivity.fromother to "YES" and builds the header and six
 * drawer items. Picking an item opens that screen and finishes this one; Credits does nothing, and
 * Restart requests PersistService and then kills the process. Back navigation returns to
 * MainActivity.
 */
package com.apps.skytek.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class credits extends AppCompatActivity {
    Animation animFadein ;
    /**
     * Built in onCreate and read by expand, so it is null only until onCreate has finished.
     */
    Drawer result = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        TextView creditlink = (TextView) findViewById(R.id.credits);

        // Writes the static field on MainActivity directly, on every creation of this screen.
        // Settings, by contrast, records its back navigation in the "fromother" preference.
        MainActivity.fromother = "YES";


        // Header lists one fixed profile showing the version string; the listener returns false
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
                    // The clicked item is matched by equals against the local items. The Credits
                    // branch is empty because this screen is already open, and every other branch
                    // except Restart opens its screen and finishes this one.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // do something with the clicked item :D
                        if (drawerItem.equals(item0)){
                            Intent myIntent = new Intent(credits.this, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        }else if (drawerItem.equals(item1)){
                            Intent myIntent = new Intent(credits.this, Settings.class);
                            startActivity(myIntent);
                            finish();
                        }else if (drawerItem.equals(item2)){

                        }else if(drawerItem.equals(item3)) {
                            // Sends the PersistService start request before killing this app's
                            // process, in the same order as the Restart item in Settings.
                            Context context = getApplicationContext();
                            Intent serviceIntent = new Intent(context, PersistService.class);
                            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startService(serviceIntent);
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                            System.exit(0);

                        }else if (drawerItem.equals(item4)){

                            Intent myIntent = new Intent(credits.this, HowTo.class);
                            startActivity(myIntent);
                            finish();
                        }else if (drawerItem.equals(item5)){
                            Intent myIntent = new Intent(credits.this, About.class);
                            startActivity(myIntent);
                            finish();
                        }

                        return false;
                    }
                })

                .build();


        // Marks Credits as the selected entry; its click branch is empty, so this starts nothing.
        result.setSelection(item2);


    }
    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in this task is brought forward and
     * any activities above it are closed. Unlike Settings, no preference is written first, and
     * moveTaskToBack(true) then asks for the whole task to go to the background.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        finish();
        moveTaskToBack(true);

    }
    /**
     * Opens the drawer, which onCreate must already have built.
     */
    public void expand(View v) {
        result.openDrawer();
    }
}

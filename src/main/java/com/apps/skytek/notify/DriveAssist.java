/*
 * Settings screen with one on/off switch for the "driveassist" preference in "Options". onCreate
 * loads the stored value into the static driveassist and mirrors it in both the switch image and
 * the view tag. driveassistswitch then toggles by the tag, flips both, and commits the new value.
 * Newer devices also get tinted status and navigation bars, and back returns to Settings.
 */
package com.apps.skytek.notify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

public class DriveAssist extends AppCompatActivity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ImageView driveassistswitchimg;

    /**
     * Static, so other classes see the last loaded or toggled value; it is "ON" or "OFF" unless
     * the stored preference holds something else.
     */
    public static String driveassist;
    /**
     * Starts as "OFF" and is not changed by this class.
     */
    public static String driveassistlaunch = "OFF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_assist);

        setstatusbar();

        driveassistswitchimg = (ImageView)findViewById(R.id.driveassistswicthimg);

        pref = getApplication().getSharedPreferences("Options", 0);
        driveassist = pref.getString("driveassist", "OFF");

        // Any stored value other than "ON" or "OFF" leaves the tag unset and shows a toast; the
        // switch then counts as off, so the first tap turns it on.
        if (driveassist.equals("ON")){
            driveassistswitchimg.setImageResource(R.drawable.slideron);
            driveassistswitchimg.setTag("ON");

        }

        else if (driveassist.equals("OFF")){

            driveassistswitchimg.setImageResource(R.drawable.slideroff);
            driveassistswitchimg.setTag("OFF");


        }
        else{

            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();

        }
    }

    public void driveassistswitch(View v){


        // The toggle reads the view's tag, not the preference. onCreate sets the tag with the
        // image; a missing tag becomes "null" and counts as off.
        if (String.valueOf(driveassistswitchimg.getTag()).equals("ON")){

            driveassistswitchimg.setTag("OFF");
            driveassistswitchimg.setImageResource(R.drawable.slideroff);

            driveassist = "OFF";
            pref = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref.edit();
            editor.putString("driveassist", driveassist);
            // commit writes synchronously, so the new value is saved before the handler returns.
            editor.commit();

        }

        else{

            driveassistswitchimg.setTag("ON");
            driveassistswitchimg.setImageResource(R.drawable.slideron);

            driveassist = "ON";
            pref = getApplicationContext().getSharedPreferences("Options", 0);
            editor = pref.edit();
            editor.putString("driveassist", driveassist);
            editor.commit();

        }

    }

    public void setstatusbar(){

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusbardriver));
            window.setNavigationBarColor(getResources().getColor(R.color.navigationBarColordriver));
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings back an existing Settings in the task instead of stacking a new one.
        Intent intent = new Intent(DriveAssist.this, Settings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

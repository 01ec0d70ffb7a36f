/*
 * First-run step that sends the user to the system notification-listener settings and lets them
 * continue to Enjoy only after that. enable sets the string flag buttonenabled to "TRUE" and
 * restyles the next image; next checks only that flag, not whether access was granted.
 */
package com.apps.skytek.notify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AccessNotifications extends AppCompatActivity {


    ImageView nextimage;
    /**
     * String flag that stays "FALSE" until enable runs; next compares it with equals.
     */
    String buttonenabled = "FALSE";

    TextView headertext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_notifications);

        nextimage = (ImageView)findViewById(R.id.nextbuttonnotification);
        headertext = (TextView)findViewById(R.id.textviewheader);
    }

    public void enable (View v){

        Intent intent_access = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivityForResult(intent_access, 2000);
        // The next image is enabled and restyled right after the settings screen is launched,
        // without waiting for the user to return.
        nextimage.setClickable(true);
        nextimage.setImageResource(R.drawable.nextmat);
        headertext.setBackgroundColor(Color.parseColor("#ac058800"));

        buttonenabled = "TRUE";


    }

    public void next (View v){

        if (buttonenabled.equals("FALSE")){

            Toast.makeText(this, "Please allow access to notifications", Toast.LENGTH_SHORT).show();

        }
        else {

            Intent intent = new Intent(AccessNotifications.this, Enjoy.class);
            startActivity(intent);

            finish();

        }
    }
}

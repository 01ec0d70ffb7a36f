/*
 * Handles an intent aimed at this activity: it reads the "do_action" extra, shows a short "Coming
 * Soon!" toast when the value is "reply", and then finishes at once, so no screen stays open.
 */
package com.apps.skytek.notify;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class ReplyHandler extends AppCompatActivity {
    private final static String EXTRA_VOICE_REPLY = "extra_voice_reply";


    public static final String TAG = "MainActivity";

    public static final String PERFORM_NOTIFICATION_BUTTON = "perform_notification_button";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_handler);
        Bundle myBundle = this.getIntent().getExtras();
        // With no extras bundle or no "do_action" key, the action stays null and the toast is
        // skipped instead of throwing.
        String perform_activity = myBundle == null ? null : (String) myBundle.get("do_action");
        if (perform_activity != null ){
            if (perform_activity.equals("reply")){
                Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
            }
        }

        finish();
    }







}

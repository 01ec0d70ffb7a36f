/*
 * Shows the welcome layout; next, a click handler with the View signature that layouts bind to,
 * opens AccessNotifications and finishes this screen so Back can't return to it.
 */
package com.apps.skytek.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * First onboarding screen, shown on the first start; it goes on to AccessNotifications.
 */
public class welcome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    public void next (View v){
        Intent intent = new Intent(welcome.this, AccessNotifications.class);
        startActivity(intent);
        finish();
    }
}

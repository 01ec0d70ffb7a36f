/*
 * Final onboarding screen; its button opens MainActivity and closes this screen.
 */
package com.apps.skytek.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;

public class Enjoy extends AppCompatActivity {


    Animation animFadein;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy);


    }

    /**
     * XML onClick overload; the inner finish() is the framework's no-argument method.
     */
    public void finish (View v) {
        Intent intent = new Intent(Enjoy.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}

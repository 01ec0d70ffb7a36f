/*
 * Diagnostics screen that shows whether a certain package is installed, used as a root indicator,
 * along with the device's SDK level and the text of NotifyLogs/Log.txt in internal storage,
 * scrolled to its end. clearlog writes that file fresh with one timestamped line. It shows the new
 * contents only when the file already existed. Back returns to MainActivity.
 */
package com.apps.skytek.notify;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Debug extends AppCompatActivity {

    TextView roottext;
    TextView androidtext;

    TextView log;

    /**
     * Filled by getandroidversion, which must run before the version label is set.
     */
    int sdkVersion;
    String isrooted = "NO";

    Storage storage;

    String content;

    ScrollView scroll;

    TableLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        roottext = (TextView)findViewById(R.id.roottext);
        androidtext = (TextView)findViewById(R.id.androidtext);

        log = (TextView)findViewById(R.id.textView12);

        scroll = (ScrollView)findViewById(R.id.scrollview);


        // SuperSU being installed is taken as a sign of a rooted device
        boolean installed = appInstalledOrNot("eu.chainfire.supersu");
        if(installed){

            isrooted = "YES";
            roottext.setTextColor(Color.RED);
            roottext.setText("Rooted? " + isrooted);

        }else{

            isrooted = "NO";
            roottext.setTextColor(Color.GREEN);
            roottext.setText("Rooted? " + isrooted);

        }

        // Must come before the label below, or sdkVersion would still be 0.
        getandroidversion();

        androidtext.setText("Android Version Number: " + String.valueOf(sdkVersion));

        storage = SimpleStorage.getInternalStorage(this);

        // When the file does not exist, the log view keeps its layout text.
        boolean fileExists = storage.isFileExist("NotifyLogs", "Log.txt");
        if (fileExists){

            content = storage.readTextFile("NotifyLogs", "Log.txt");

            log.setText(content);

            // The scroll is posted so it runs after the new text is laid out; calling fullScroll
            // right away would still measure the old content height.
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });



        }


    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Debug.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Same lookup as About: a found package gives true, and NameNotFoundException gives false.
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

    public void getandroidversion (){

        sdkVersion = Build.VERSION.SDK_INT;

    }

    public void clearlog (View v){

        storage = SimpleStorage.getInternalStorage(this);

        boolean fileExists = storage.isFileExist("NotifyLogs", "Log.txt");
        if (fileExists){

            // Pattern "h:mm a" gives 12-hour time with AM/PM and no date, so createFile is handed
            // one line such as "2:05 PM Log Cleared" as the whole new contents.
            DateFormat df = new SimpleDateFormat("h:mm a");
            String date = df.format(Calendar.getInstance().getTime());


            storage.createFile("NotifyLogs", "Log.txt", date + " Log Cleared\n");

        }
        else {
            DateFormat df = new SimpleDateFormat("h:mm a");
            String date = df.format(Calendar.getInstance().getTime());
            storage.createFile("NotifyLogs", "Log.txt", date + " Log Created\n");

        }

        // Uses fileExists from before the write, so after a first-time creation the view and toast
        // are not refreshed until the screen reopens.
        if (fileExists){

            content = storage.readTextFile("NotifyLogs", "Log.txt");

            log.setText(content);

            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();


        }


    }

}

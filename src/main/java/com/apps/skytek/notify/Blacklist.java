/*
 * Builds a checkable list of installed apps sorted by label and ticks those whose package is in
 * the semicolon-joined "blacklisted" string of the Options preferences. Each tap toggles that
 * package in the in-memory list and writes the whole list back at once. The apps list and the
 * adapter's label list share positions, and that is how a tapped row finds its package. Back
 * returns to Settings rather than to whatever lay under this screen.
 */
package com.apps.skytek.notify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the installed apps by name. A tap adds the app's package to the "blacklisted" preference,
 * or takes it out again; MainActivity shows no popup for a package listed there.
 */
public class Blacklist extends AppCompatActivity {

    static final String SEPARATOR = ";";

    SharedPreferences pref;
    ListView applist;
    List<ApplicationInfo> apps;
    /**
     * In-memory copy of the stored list, kept in step with the preference on every tap.
     */
    List<String> blacklisted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);

        pref = getApplication().getSharedPreferences("Options", 0);
        blacklisted = new ArrayList<String>(Arrays.asList(pref.getString("blacklisted", "").split(SEPARATOR)));
        // An empty preference splits to one empty string, which would otherwise count as a listed
        // package; split drops trailing empties, so "a;b;" gives [a, b].
        blacklisted.remove("");

        final PackageManager pm = getPackageManager();
        apps = pm.getInstalledApplications(0);
        final List<String> names = new ArrayList<String>();
        // Sorting in place before the labels are collected keeps names and apps index for index;
        // each comparison loads both labels again.
        Collections.sort(apps, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo a, ApplicationInfo b) {
                return a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString());
            }
        });
        for (ApplicationInfo app : apps) {
            names.add(app.loadLabel(pm).toString());
        }

        applist = (ListView) findViewById(R.id.applist);
        applist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        applist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Ticks rows after the adapter is set, matching each sorted position against the stored
        // packages.
        for (int i = 0; i < apps.size(); i++) {
            applist.setItemChecked(i, blacklisted.contains(apps.get(i).packageName));
        }
        applist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String packageName = apps.get(position).packageName;
                // remove returns false when the package wasn't listed, so one tap toggles it: a
                // listed package goes out and an unlisted one goes in.
                if (!blacklisted.remove(packageName)) {
                    blacklisted.add(packageName);
                }
                // The tick is set from the list itself, so the row shows what is stored whatever
                // the multiple-choice mode toggled on its own.
                applist.setItemChecked(position, blacklisted.contains(packageName));
                // commit writes synchronously, so the next reader of Options sees the change.
                pref.edit().putString("blacklisted", TextUtils.join(SEPARATOR, blacklisted)).commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing Settings and drops the activities above it; finishing this
        // screen keeps it off the stack.
        Intent intent = new Intent(Blacklist.this, Settings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

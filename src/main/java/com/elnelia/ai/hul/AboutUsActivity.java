/*
 * Shows the about screen: it inflates the layout, installs the toolbar as the action bar with an
 * up arrow, and writes the installed version name into a text view. Views are fetched through
 * findCachedViewById, which keeps each findViewById result in a map created on first use. Pressing
 * up runs the normal back handling, so the screen simply closes.
 */
package com.elnelia.ai.hul;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elnelia.ai.hul.ResourceIds.ViewIds;

import java.util.HashMap;

public final class AboutUsActivity extends AppCompatActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_us);
        // The toolbar has to be installed as the support action bar first, or getSupportActionBar
        // returns null and the up-arrow settings below are skipped.
        this.setSupportActionBar((Toolbar)this.findCachedViewById(ViewIds.toolbar2));
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        String version = null;

        try {
            // Flag 0 asks for no extra package data, since only versionName is read. If the lookup
            // fails, the text view keeps whatever text the layout gave it.
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            TextView versionTitle = (TextView)this.findCachedViewById(ViewIds.textView_versionTitle);
            versionTitle.setText("Version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // The first call for an id runs findViewById and stores the result. A null result is
        // searched again on the next call, because get cannot tell it apart from a missing key.
        View view = this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}

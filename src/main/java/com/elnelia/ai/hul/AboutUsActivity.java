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
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_us);
        this.setSupportActionBar((Toolbar)this._$_findCachedViewById(ViewIds.toolbar2));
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
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            TextView versionTitle = (TextView)this._$_findCachedViewById(ViewIds.textView_versionTitle);
            String textView_versionTitle = "Version: " + version;
            versionTitle.setText(textView_versionTitle);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}

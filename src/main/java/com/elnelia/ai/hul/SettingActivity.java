package com.elnelia.ai.hul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelia.ai.hul.ResourceIds.ViewIds;

import java.util.HashMap;

public final class SettingActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        this.setSupportActionBar((Toolbar)this._$_findCachedViewById(ViewIds.toolbar_activitySetting));
        SharedPreferences settings = this.getSharedPreferences("setting", 0);
        int switchSetting = settings.getInt("switch", 1);
        if(switchSetting != 2) {
            if(switchSetting == 0) {
                Switch strictSwitch = (Switch)this._$_findCachedViewById(ViewIds.switch_strict);
                strictSwitch.setChecked(false);
            }
        } else {
            Switch strictSwitch = (Switch)this._$_findCachedViewById(ViewIds.switch_strict);
            strictSwitch.setChecked(false);
            strictSwitch = (Switch)this._$_findCachedViewById(ViewIds.switch_strict);
            strictSwitch.setEnabled(false);
        }

        ((TextView)this._$_findCachedViewById(ViewIds.textView_tutorial)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SharedPreferences.Editor editor = SettingActivity.this.getSharedPreferences("login", 0).edit();
                editor.putBoolean("tutorial", true);
                editor.apply();
                Intent intent = new Intent((Context)SettingActivity.this, CameraActivity.class);
                SettingActivity.this.startActivity(intent);
                SettingActivity.this.finish();
            }
        }));
        ((Switch)SettingActivity.this._$_findCachedViewById(ViewIds.switch_strict)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if(isChecked) {
                    applySwitch(SettingActivity.this, 1);
                } else {
                    applySwitch(SettingActivity.this, 0);
                }

            }
        }));
        ((TextView)SettingActivity.this._$_findCachedViewById(ViewIds.textView_logOut)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast toast = Toast.makeText((Context)SettingActivity.this, (CharSequence)"Logged out", Toast.LENGTH_LONG);
                toast.show();

                SharedPreferences loginPrefs = SettingActivity.this.getSharedPreferences("login", 0);
                loginPrefs.edit().remove("Email_Id").apply();
                loginPrefs.edit().remove("Pass").apply();
                Intent intent = new Intent((Context)SettingActivity.this, Login.class);
                SettingActivity.this.startActivity(intent);
                SettingActivity.this.finish();
            }
        }));
        ((TextView)SettingActivity.this._$_findCachedViewById(ViewIds.textView_aboutUs)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent((Context)SettingActivity.this, AboutUsActivity.class);
                SettingActivity.this.startActivity(intent);
            }
        }));
    }

    private final void saveSwitchSetting(int switchSetting) {
        SharedPreferences.Editor editor = this.getSharedPreferences("setting", 0).edit();
        editor.putInt("switch", switchSetting);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent((Context)this, CameraActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    public static final void applySwitch(SettingActivity activity, int switchVal) {
        activity.saveSwitchSetting(switchVal);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache==null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(i);
        if (view==null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}

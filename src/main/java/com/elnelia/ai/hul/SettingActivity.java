/*
 * Settings screen for a strict switch, stored as an int under "switch" in the "setting"
 * preferences, with links to the tutorial, log out and about screens. onCreate first sets the
 * switch from the stored value and then attaches the listeners, so that initial state change is
 * not saved back. Toggling saves 1 or 0 through applySwitch and saveSwitchSetting. Tutorial and
 * log out change the "login" preferences before opening CameraActivity or Login and finishing;
 * back also leads to CameraActivity.
 */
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
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        this.setSupportActionBar((Toolbar)this.findCachedViewById(ViewIds.toolbar_activitySetting));
        SharedPreferences settings = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // A missing key defaults to 1, which leaves the switch in its layout state. The value 0
        // unchecks it; 2 unchecks it and also disables it, so the user cannot turn it on. Any
        // other value is treated like 1.
        int switchSetting = settings.getInt("switch", 1);
        if(switchSetting != 2) {
            if(switchSetting == 0) {
                Switch strictSwitch = (Switch)this.findCachedViewById(ViewIds.switch_strict);
                strictSwitch.setChecked(false);
            }
        } else {
            Switch strictSwitch = (Switch)this.findCachedViewById(ViewIds.switch_strict);
            strictSwitch.setChecked(false);
            strictSwitch = (Switch)this.findCachedViewById(ViewIds.switch_strict);
            strictSwitch.setEnabled(false);
        }

        ((TextView)this.findCachedViewById(ViewIds.textView_tutorial)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // This sets the "tutorial" flag in the "login" preferences; apply writes it to
                // disk in the background.
                SharedPreferences.Editor editor = SettingActivity.this.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                editor.putBoolean("tutorial", true);
                editor.apply();
                Intent intent = new Intent(SettingActivity.this, CameraActivity.class);
                SettingActivity.this.startActivity(intent);
                SettingActivity.this.finish();
            }
        });
        ((Switch)this.findCachedViewById(ViewIds.switch_strict)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if(isChecked) {
                    applySwitch(SettingActivity.this, 1);
                } else {
                    applySwitch(SettingActivity.this, 0);
                }

            }
        });
        ((TextView)this.findCachedViewById(ViewIds.textView_logOut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast toast = Toast.makeText(SettingActivity.this, "Logged out", Toast.LENGTH_LONG);
                toast.show();

                SharedPreferences loginPrefs = SettingActivity.this.getSharedPreferences("login", Context.MODE_PRIVATE);
                // Each removal uses its own editor. With both keys gone,
                // SplashScreen.checkStoredCredentials finds no stored pair on the next launch and
                // opens Login after its delay.
                loginPrefs.edit().remove("Email_Id").apply();
                loginPrefs.edit().remove("Pass").apply();
                Intent intent = new Intent(SettingActivity.this, Login.class);
                SettingActivity.this.startActivity(intent);
                SettingActivity.this.finish();
            }
        });
        ((TextView)this.findCachedViewById(ViewIds.textView_aboutUs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                SettingActivity.this.startActivity(intent);
            }
        });
    }

    private final void saveSwitchSetting(int switchSetting) {
        SharedPreferences.Editor editor = this.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt("switch", switchSetting);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; CameraActivity is then started explicitly, so back
        // from settings always lands there rather than on whatever was below.
        super.onBackPressed();
        Intent intent = new Intent(this, CameraActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Static entry point that the switch listener uses to save 0 or 1 through the private
     * saveSwitchSetting.
     */
    public static final void applySwitch(SettingActivity activity, int switchVal) {
        activity.saveSwitchSetting(switchVal);
    }

    public View findCachedViewById(int i) {
        if (this.viewCache==null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view==null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}

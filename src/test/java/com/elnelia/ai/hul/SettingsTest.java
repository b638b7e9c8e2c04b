package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String nextScreen() {
        return AppDriver.nextStarted().getComponent().getClassName();
    }

    @Test
    public void strictSwitchIsSavedAsOneOrZero() {
        Switch strict = openSettings().findViewById(R.id.switch_strict);
        assertTrue(strict.isChecked());
        strict.performClick();
        assertEquals(0, prefs("setting").getInt("switch", -1));
        strict.performClick();
        assertEquals(1, prefs("setting").getInt("switch", -1));
    }

    @Test
    public void storedSwitchStatesAreShown() {
        prefs("setting").edit().putInt("switch", 0).apply();
        Switch strict = openSettings().findViewById(R.id.switch_strict);
        assertFalse(strict.isChecked());
        assertTrue(strict.isEnabled());

        prefs("setting").edit().putInt("switch", 2).apply();
        strict = openSettings().findViewById(R.id.switch_strict);
        assertFalse(strict.isChecked());
        assertFalse(strict.isEnabled());
    }

    @Test
    public void tutorialSetsTheFlagAndOpensTheCamera() {
        prefs("login").edit().putBoolean("tutorial", false).apply();
        openSettings().findViewById(R.id.textView_tutorial).performClick();
        assertTrue(prefs("login").getBoolean("tutorial", false));
        assertEquals(CameraActivity.class.getName(), nextScreen());
    }

    @Test
    public void logOutForgetsTheCredentials() {
        prefs("login").edit().putString("Email_Id", "staff@example.com").putString("Pass", "secret1").apply();
        openSettings().findViewById(R.id.textView_logOut).performClick();
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertNull(prefs("login").getString("Email_Id", null));
        assertNull(prefs("login").getString("Pass", null));
        assertEquals(Login.class.getName(), nextScreen());
    }

    @Test
    public void aboutUsAndBackOpenTheirScreens() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.textView_aboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextScreen());
        settings.onBackPressed();
        assertEquals(CameraActivity.class.getName(), nextScreen());
    }

    @Test
    public void aboutShowsTheVersionAndGoesBackUp() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.textView_versionTitle)).getText().toString());
        Toolbar toolbar = about.findViewById(R.id.toolbar2);
        View up = null;
        for (int i = 0; i < ((ViewGroup) toolbar).getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        assertTrue(about.isFinishing());
    }
}

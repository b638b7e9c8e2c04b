package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static SharedPreferences loginPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    private static Login submit(String email, String password, boolean save) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.registration_email)).setText(email);
        ((EditText) login.findViewById(R.id.registration_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).setChecked(save);
        login.findViewById(R.id.registration_login).performClick();
        return login;
    }

    @Test
    public void knownCredentialsOpenCameraAndAreSavedWhenTicked() throws Exception {
        String email = "login" + System.nanoTime() + "@example.com";
        AppDriver.registerStaff(email, "secret1");
        submit(email, "secret1", true);
        Intent next = AppDriver.nextStartedWithin(10000);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, loginPrefs().getString("Email_Id", null));
        assertEquals("secret1", loginPrefs().getString("Pass", null));
    }

    @Test
    public void knownCredentialsAreNotSavedWhenNotTicked() throws Exception {
        String email = "nosave" + System.nanoTime() + "@example.com";
        AppDriver.registerStaff(email, "secret1");
        submit(email, "secret1", false);
        AppDriver.nextStartedWithin(10000);
        assertNull(loginPrefs().getString("Email_Id", null));
    }

    @Test
    public void storedCredentialsFillTheFields() {
        loginPrefs().edit().putString("Email_Id", "kept@example.com").putString("Pass", "kept12").apply();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("kept@example.com", ((EditText) login.findViewById(R.id.registration_email)).getText().toString());
        assertEquals("kept12", ((EditText) login.findViewById(R.id.registration_password)).getText().toString());
    }

    @Test
    public void unknownCredentialsFail() {
        submit("nobody@example.com", "wrong12", true);
        assertTrue(AppDriver.await(() -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        Login login = submit("", "secret1", false);
        assertEquals("Please enter your valid Email", ((EditText) login.findViewById(R.id.registration_email)).getError().toString());
        login = submit("someone@example.com", "", false);
        assertEquals("Please enter your Password", ((EditText) login.findViewById(R.id.registration_password)).getError().toString());
        AppDriver.pass(500);
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void registerButtonOpensRegistration() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.registration_register).performClick();
        assertEquals(Registration.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}

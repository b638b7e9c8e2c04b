package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private static SplashScreen launch() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private static void storeCredentials(String email, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("Email_Id", email).putString("Pass", password).apply();
    }

    @Test
    public void launcherStartsSplashAndCurrentVersionGoesOnToStoredLogin() {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashScreen);
        assertEquals("  AICam\n", AppDriver.texts(splash));
        Intent next = AppDriver.nextStartedWithin(10000);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownAppShowsErrorToast() throws Exception {
        byte[] table = Files.readAllBytes(AppDriver.appVersions());
        AppDriver.writeAppVersions("OtherApp\t1.0\n");
        try {
            launch();
            assertTrue(AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            assertEquals("Some error occurred. Try after some time", ShadowToast.getTextOfLatestToast());
            AppDriver.pass(3500);
            assertNull(AppDriver.nextStarted());
        } finally {
            Files.write(AppDriver.appVersions(), table);
        }
    }

    @Test
    public void serverErrorPagesShowTheErrorThenOpenLogin() throws Exception {
        byte[] table = Files.readAllBytes(AppDriver.appVersions());
        Files.delete(AppDriver.appVersions());
        try {
            SplashScreen splash = launch();
            assertTrue(AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            assertEquals("Some error occurred. Try after some time", ShadowToast.getTextOfLatestToast());
            storeCredentials("nobody@example.com", "wrong");
            SplashScreen.proceed(splash);
            Intent next = AppDriver.nextStartedWithin(10000);
            assertEquals(Login.class.getName(), next.getComponent().getClassName());
        } finally {
            Files.write(AppDriver.appVersions(), table);
        }
    }

    private static AlertDialog outOfDateDialog() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).versionName = "0.9";
        launch();
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your app is out of date. Click OK to update your app", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void outOfDateYesOpensTheStorePage() {
        outOfDateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pass(100);
        Intent store = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elnelia.ai.hul", store.getDataString());
    }

    @Test
    public void outOfDateNoExits() {
        outOfDateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.pass(100);
        assertEquals("Exiting application", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void knownStoredCredentialsLogIn() throws Exception {
        String email = "auto" + System.nanoTime() + "@example.com";
        AppDriver.registerStaff(email, "secret1");
        storeCredentials(email, "secret1");
        launch();
        Intent next = AppDriver.nextStartedWithin(10000);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Logging in...", ShadowToast.getTextOfLatestToast());
        assertEquals(email, RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("Email_Id", null));
    }

    @Test
    public void unknownStoredCredentialsOpenLogin() {
        storeCredentials("nobody@example.com", "wrong");
        launch();
        Intent next = AppDriver.nextStartedWithin(10000);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}

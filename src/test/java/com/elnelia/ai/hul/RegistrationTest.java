package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void pickDate(Registration registration, int year, int month, int day) {
        EditText dob = field(registration, R.id.registration_dob);
        long now = SystemClock.uptimeMillis();
        dob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppDriver.pass(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pass(100);
    }

    @Test
    public void validFormRegistersAndTheAccountLogsIn() {
        String email = "new" + System.nanoTime() + "@example.com";
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        field(registration, R.id.createprofile_firstName).setText("Ann");
        field(registration, R.id.createprofile_lastName).setText("Lee");
        pickDate(registration, 2000, 0, 5);
        assertEquals("2000-01-05", field(registration, R.id.registration_dob).getText().toString());
        field(registration, R.id.createprofile_emailID).setText(email);
        field(registration, R.id.createprofile_password).setText("secret1");
        registration.findViewById(R.id.createprofile_submitbtn).performClick();
        assertFalse(registration.findViewById(R.id.createprofile_submitbtn).isEnabled());

        Intent next = AppDriver.nextStartedWithin(10000);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("Successfully Registered!", ShadowToast.getTextOfLatestToast());

        Login login = (Login) AppDriver.open(next);
        field(login, R.id.registration_email).setText(email);
        field(login, R.id.registration_password).setText("secret1");
        login.findViewById(R.id.registration_login).performClick();
        assertEquals(CameraActivity.class.getName(), AppDriver.nextStartedWithin(10000).getComponent().getClassName());
    }

    @Test
    public void datePickerEndsEighteenYearsBack() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        long now = SystemClock.uptimeMillis();
        field(registration, R.id.registration_dob).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppDriver.pass(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar latest = Calendar.getInstance();
        latest.setTimeInMillis(picker.getDatePicker().getMaxDate());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.YEAR, -18);
        assertEquals(expected.get(Calendar.YEAR), latest.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), latest.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void eachInvalidFieldShowsItsError() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        field(registration, R.id.createprofile_emailID).setText("not-an-address");
        field(registration, R.id.createprofile_password).setText("short");
        registration.findViewById(R.id.createprofile_submitbtn).performClick();
        assertEquals("Please enter your first name", field(registration, R.id.createprofile_firstName).getError().toString());
        assertEquals("Please enter your last name", field(registration, R.id.createprofile_lastName).getError().toString());
        assertEquals("You need to enter your DOB", field(registration, R.id.registration_dob).getError().toString());
        assertEquals("Please enter a valid Email ID", field(registration, R.id.createprofile_emailID).getError().toString());
        assertEquals("You must have minimum 6 characters in your password", field(registration, R.id.createprofile_password).getError().toString());
        assertTrue(registration.findViewById(R.id.createprofile_submitbtn).isEnabled());
        AppDriver.pass(500);
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void photoAsksForCameraThenShowsThumbnail() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        registration.findViewById(R.id.createProfile_imageView).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(registration).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(registration).getNextStartedActivityForResult();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        registration.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(registration).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(registration).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        ImageView photo = registration.findViewById(R.id.createProfile_imageView);
        assertSame(thumbnail, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void refusedCameraPermissionShowsToast() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        registration.findViewById(R.id.createProfile_imageView).performClick();
        shadowOf(registration).getNextStartedActivityForResult();
        registration.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("We need permission to take image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivityForResult());
    }
}

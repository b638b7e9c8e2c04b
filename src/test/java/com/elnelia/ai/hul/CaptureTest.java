/*
 * Checks what becomes of a captured picture. Each test brings the camera screen to ready with one
 * rotation vector sensor and strict mode off, aims it at a generated grey picture and presses
 * capture. The app's files folder is the evidence. Each capture adds a file named with the user's
 * e-mail and a timestamp. A good picture is renamed with an uploaded_ prefix, and a poor one ends
 * in _error, _dark or _blurry. aimAt must run before each capture.
 */
package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private static final String EMAIL = "staff@example.com";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    @Before
    public void setUp() {
        context.getSharedPreferences("login", 0).edit().putString("Email_Id", EMAIL).putBoolean("tutorial", false).apply();
        context.getSharedPreferences("setting", 0).edit().putInt("switch", 0).apply();
        // The phone must be set up before any activity is built; openReady builds one for each
        // test.
        CameraActivityTest.phone(context, 4000, 3000, Sensor.TYPE_GAME_ROTATION_VECTOR);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void openReady() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        camera = controller.get();
        CameraActivityTest.setObject(camera);
        assertTrue(AppDriver.await(() -> camera.findViewById(R.id.capturebtn_camera_activity).isEnabled(), 5000));
    }

    /** Points the camera at a grey picture: squares of two shades, sharp, or one shade, blurred. */
    private static void aimAt(int shade, int otherShade) throws IOException {
        BufferedImage picture = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                // 8 x 8 squares alternate by (x/8 + y/8) % 2: at x = 8, y = 0 the sum is 1, so
                // that pixel takes otherShade; equal shades give one flat tone with no edges.
                int grey = ((x / 8 + y / 8) % 2 == 0) ? shade : otherShade;
                // Multiplying by 0x010101 copies the grey value into red, green and blue, e.g. 120
                // gives 0x787878.
                picture.setRGB(x, y, grey * 0x010101);
            }
        }
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        // Each call replaces the path, so later captures use the newest picture.
        System.setProperty("camerakit.picture", file.getPath());
    }

    /** Takes a picture and waits until its file is saved; gives the names in the files folder. */
    private String[] capture(int filesBefore) {
        camera.findViewById(R.id.capturebtn_camera_activity).performClick();
        // The wait is on the file count rising above filesBefore, so the caller must pass how many
        // files were there before the press.
        assertTrue(AppDriver.await(() -> context.getFilesDir().list().length > filesBefore, 5000));
        return context.getFilesDir().list();
    }

    private static String newest(String[] names, String prefix) {
        String found = null;
        for (String name : names) {
            // Names after a shared prefix differ first in their date and time stamp, so the
            // greatest name by compareTo is the latest; null when none matches.
            if (name.startsWith(prefix) && (found == null || name.compareTo(found) > 0)) {
                found = name;
            }
        }
        return found;
    }

    @Test
    public void sharpBrightPictureIsSavedUploadedRecordedAndRenamed() throws Exception {
        // An older picture with a plain name is already in the folder, so capture waits for a
        // second file.
        assertTrue(new File(context.getFilesDir(), EMAIL + "_2020-01-01_00-00-00-000_1_2_3_4.png").createNewFile());
        openReady();
        aimAt(255, 120);
        capture(1);
        assertTrue(AppDriver.await(() -> newest(context.getFilesDir().list(), "uploaded_") != null, 5000));
        String uploaded = newest(context.getFilesDir().list(), "uploaded_");
        // Stripping "uploaded_" and the e-mail leaves the timestamp, two numbers and 300_300, the
        // object's 300 x 300 size.
        String name = uploaded.substring(("uploaded_" + EMAIL + "_").length());
        assertTrue(name, name.matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d-\\d{3}_\\d+_\\d+_300_300\\.png"));
        // The same name is stored under firebase.storage.dir, in the upload-bucket.example folder.
        assertTrue(Files.isRegularFile(Paths.get(System.getProperty("firebase.storage.dir"), "upload-bucket.example", name)));
        assertTrue(ShadowToast.showedToast("Image saved successfully"));
        assertTrue(ShadowToast.showedToast("Uploaded"));
        // The picture saved before is neither uploaded nor renamed.
        assertTrue(new File(context.getFilesDir(), EMAIL + "_2020-01-01_00-00-00-000_1_2_3_4.png").exists());
        // Only two files, the old one and the capture, so the capture was renamed rather than
        // copied.
        assertEquals(2, context.getFilesDir().list().length);
        AppDriver.pass(1500);
        // A further 1.5 s still brings no "DB Upload failed" toast.
        assertFalse(ShadowToast.showedToast("DB Upload failed"));
    }

    @Test
    public void poorPicturesAreSavedWithTheirFault() throws Exception {
        openReady();
        // One flat dark shade, with no edges and little light, is saved with _error.
        aimAt(20, 20);
        assertTrue(newest(capture(0), EMAIL).endsWith("_error.png"));
        assertTrue(ShadowToast.showedToast("Image was blurry and dark, please snap again"));
        // Sharp edges between 0 and 80, but still dark, give _dark.
        aimAt(0, 80);
        assertTrue(newest(capture(1), EMAIL).endsWith("_dark.png"));
        assertTrue(ShadowToast.showedToast("Image was dark, please stand in light and snap again"));
        // A flat 200 is bright but has no edges, so it gives _blurry.
        aimAt(200, 200);
        assertTrue(newest(capture(2), EMAIL).endsWith("_blurry.png"));
        assertTrue(ShadowToast.showedToast("Image was blurry, please snap again"));
        AppDriver.pass(500);
        // Half a second later there are still three files, one per capture; none of the poor
        // pictures gains a second file.
        assertEquals(3, context.getFilesDir().list().length);
    }
}

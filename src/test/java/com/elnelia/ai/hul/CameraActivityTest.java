/*
 * Drives the camera screen under Robolectric through its checks before capture. The shared phone()
 * helper installs shadow sensors and a rear camera before the activity is built. Each test then
 * sets the object box by touch, feeds sensor events and lets the main looper run until the info
 * panel and the capture button show the expected state. Preferences written in setUp and in
 * plainPhone must be in place before open() builds the activity, since they turn strict mode and
 * the tutorial on or off. The controller field holds each opened screen so tearDown can take it
 * through pause, stop and destroy.
 */
package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /** A game rotation vector that holds the phone level, about 10 degrees down: 9.6 m at 1.7 m. */
    static final float[] LEVEL = {0.15f, -0.625f, 0.175f};

    /** The internal format behind ImageFormat.JPEG in a stream configuration map. */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same SensorManager the activity registers its listeners with, so send can see
     * those listeners and drive them.
     */
    private ShadowSensorManager sensors;
    private ActivityController<CameraActivity> controller;

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // The stored e-mail and a false tutorial flag let the screen open straight into its
        // checks; the tutorial test sets the flag to true to get the overlays instead.
        context.getSharedPreferences("login", 0).edit().putString("Email_Id", "staff@example.com")
                .putBoolean("tutorial", false).apply();
    }

    @After
    public void tearDown() {
        // Null when no activity was opened or when a test already destroyed its own, as the pause
        // test does, so nothing is destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Sets up the phone: its sensors and a rear camera whose JPEG sizes are 640 x 480 and width x height. */
    static Sensor[] phone(Context context, int width, int height, int... sensorTypes) {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Each requested type becomes one shadow sensor, returned in the same order, so tests
        // index them as sensor[0], sensor[1].
        Sensor[] added = new Sensor[sensorTypes.length];
        for (int i = 0; i < sensorTypes.length; i++) {
            added[i] = ShadowSensor.newInstance(sensorTypes[i]);
            sensors.addSensor(added[i]);
        }
        CameraCharacteristics rear = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(rear).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Two JPEG output sizes, the fixed 640 x 480 and the one passed in; the passed size
        // decides whether the low-resolution toast appears, as lowResolutionCameraWarns shows with
        // 1920 x 1080.
        shadowOf(rear).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(640, 480))
                        .addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(width, height)).build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", rear);
        return added;
    }

    /** A phone whose check loop needs only focus and the object: strict mode off, no light sensor. */
    private void plainPhone(int width, int height) {
        context.getSharedPreferences("setting", 0).edit().putInt("switch", 0).apply();
        phone(context, width, height, Sensor.TYPE_GAME_ROTATION_VECTOR);
    }

    /** Sets the object so that the check loop runs to its end instead of spinning on. */
    private static void finishChecks(CameraActivity camera) {
        setObject(camera);
        assertTrue(AppDriver.await(() -> ready(camera), 5000));
    }

    private CameraActivity open() {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // tearDown and for the tests that pause and resume.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        return controller.get();
    }

    static String text(CameraActivity camera, int id) {
        return ((TextView) camera.findViewById(id)).getText().toString();
    }

    /** Waits for focus, then drags the object box's right edge as a finger would. */
    static void setObject(CameraActivity camera) {
        // The drag waits up to 10 s for the panel's hint, so it does not land before the screen
        // asks for it.
        awaitDragHint(camera);
        drag(camera, 280);
    }

    private static void awaitDragHint(CameraActivity camera) {
        assertTrue(AppDriver.await(() -> text(camera, R.id.infoPanel).equals("Drag square on an object"), 10000));
    }

    /** Drags the box's right edge, which starts at 300, to x. */
    private static void drag(CameraActivity camera, int x) {
        View box = camera.findViewById(R.id.productSize);
        long now = SystemClock.uptimeMillis();
        // Down, move and up all at the same x and at y 200, 10 ms apart; a drag to 280 leaves the
        // box 280 wide while the dimension label still reads 300 x 300.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 200, 0));
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up at height 5 inside the bar, 10 ms apart and with no move, so the seek bar
        // takes it as a tap at x.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The threads that run the camera's check loop now. */
    private static Set<Thread> checkLoops() {
        Set<Thread> loops = new HashSet<>();
        // Scans every live thread's stack for a runCheckLoop frame; threads left from earlier
        // tests in the same JVM match too, so callers compare against a set taken first.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("runCheckLoop"))) {
                loops.add(thread);
            }
        });
        return loops;
    }

    private void send(Sensor sensor, float... values) {
        // An event sent before any listener for this sensor is registered reaches no one, so this
        // waits up to 10 s for one.
        assertTrue(AppDriver.await(() -> sensors.getListeners().stream().anyMatch(l -> sensors.hasListener(l, sensor)), 10000));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
        // 100 ms lets the main looper run the UI updates the event triggers before the caller
        // asserts.
        AppDriver.pass(100);
    }

    private static boolean ready(CameraActivity camera) {
        // Ready needs both the enabled capture button and the "Ready to click!" text; either one
        // alone does not count.
        return camera.findViewById(R.id.capturebtn_camera_activity).isEnabled()
                && text(camera, R.id.infoPanel).equals("Ready to click!");
    }

    @Test
    public void strictModeNeedsEveryCheckBeforeCapture() {
        // sensor[0] is the rotation vector and sensor[1] the light sensor, matching the order of
        // the types passed in.
        Sensor[] sensor = phone(context, 4000, 3000, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_LIGHT);
        CameraActivity camera = open();
        setObject(camera);
        AppDriver.pass(100);
        // After the drag and 100 ms the object counts as set: the panel says so and both glow
        // animations use glow1.
        assertEquals("Object set", text(camera, R.id.infoPanel));
        assertEquals("300 x 300", text(camera, R.id.imageDimen));
        assertEquals(280, camera.findViewById(R.id.productSize).getLayoutParams().width);
        assertEquals(R.drawable.glow1, shadowOf(camera.findViewById(R.id.focusAnimation).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.glow1, shadowOf(camera.findViewById(R.id.squareAnimation).getBackground()).getCreatedFromResId());

        // A tap on the thumb keeps 1.7 m; then the lens goes up to 3 m: the label shows feet, the
        // distance uses metres.
        SeekBar seekBar = camera.findViewById(R.id.seekBar_height);
        // The track is the bar's width less its padding; a tap 17/30 along it gives progress 17,
        // so the bar runs to 30 and 17 stands for 1.7 m, shown as 5.58 ft.
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        tap(seekBar, seekBar.getPaddingLeft() + track * 17f / 30);
        assertEquals(17, seekBar.getProgress());
        assertEquals("5.58", text(camera, R.id.textView_height));
        // The last pixel maps to the top of the range, 3 m, which is shown as 9.84 ft.
        tap(seekBar, seekBar.getWidth() - 1);
        assertEquals("9.84", text(camera, R.id.textView_height));
        // At 3 m the LEVEL tilt, which gives about 9.6 m at 1.7 m, is expected to read 17.00 m;
        // the button stays off while no light reading has come.
        send(sensor[0], LEVEL);
        assertEquals("17.00 m", text(camera, R.id.dist_text));
        assertFalse(camera.findViewById(R.id.capturebtn_camera_activity).isEnabled());
        // 0.5 lux shows "Low Light" and still blocks capture; 300 lux passes the last check.
        send(sensor[1], 0.5f);
        assertEquals("Low Light", text(camera, R.id.infoPanel));
        assertFalse(camera.findViewById(R.id.capturebtn_camera_activity).isEnabled());
        send(sensor[1], 300f);
        assertTrue(ready(camera));
    }

    @Test
    public void accelerometerStandsInForTheRotationVector() {
        // With no rotation vector sensor, the accelerometer readings 9.66, 0 and 1.70 are expected
        // to give 9.64 m at the starting height.
        Sensor[] sensor = phone(context, 4000, 3000, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT);
        CameraActivity camera = open();
        setObject(camera);
        send(sensor[0], 9.66f, 0f, 1.70f);
        assertEquals("9.64 m", text(camera, R.id.dist_text));
        send(sensor[1], 300f);
        assertTrue(ready(camera));
    }

    @Test
    public void withoutStrictModeOrLightSensorFocusAndObjectAreEnough() {
        plainPhone(4000, 3000);
        CameraActivity camera = open();
        // Without a light sensor the screen toasts its fallback message; 4000 x 3000 raises no
        // resolution warning.
        assertTrue(ShadowToast.showedToast("Light sensor not detected, using fall back mechanism"));
        assertFalse(ShadowToast.showedToast("Warning! Camera resolution too low, app cannot work!"));
        assertFalse(camera.findViewById(R.id.capturebtn_camera_activity).isEnabled());
        finishChecks(camera);
        // Once the checks have finished, no sensor listener is left registered.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void strictModeWithoutLightSensorEndsItsCheckLoopOnPause() {
        // Taken before this test's activity exists, so any check-loop thread still alive from
        // another test counts as old.
        Set<Thread> before = checkLoops();
        Sensor[] sensor = phone(context, 4000, 3000, Sensor.TYPE_GAME_ROTATION_VECTOR);
        CameraActivity camera = open();
        setObject(camera);
        send(sensor[0], LEVEL);
        assertTrue(AppDriver.await(() -> ready(camera), 5000));
        controller.pause();
        // After the pause every running check loop must be one seen at the start, so the thread
        // this test started has ended.
        assertTrue(AppDriver.await(() -> before.containsAll(checkLoops()), 5000));
        controller.stop().destroy();
        // Cleared so that tearDown does not pause and destroy the activity a second time.
        controller = null;
    }

    @Test
    public void resumingStartsTheChecksAgainWithOneListenerForEachSensor() {
        Sensor[] sensor = phone(context, 4000, 3000, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_LIGHT);
        CameraActivity camera = open();
        // A pause and resume while the first check thread waits for the object: two threads then wait.
        awaitDragHint(camera);
        controller.pause().resume();
        // After 3.5 s with both threads present, the drag and both sensor events must still bring
        // the screen to ready.
        AppDriver.pass(3500);
        drag(camera, 280);
        send(sensor[0], LEVEL);
        send(sensor[1], 300f);
        AppDriver.pass(1500);
        assertTrue(ready(camera));
        controller.pause();
        // Pausing unregisters every sensor listener.
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        // Resuming starts over: the button is disabled and the ready icon hidden until the whole
        // sequence is repeated.
        assertFalse(camera.findViewById(R.id.capturebtn_camera_activity).isEnabled());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.readyIcon).getVisibility());
        awaitDragHint(camera);
        // A drag to 300, the box's starting edge, still sets the object the second time.
        drag(camera, 300);
        send(sensor[0], LEVEL);
        send(sensor[1], 300f);
        assertTrue(ready(camera));
    }

    @Test
    public void lowResolutionCameraWarns() {
        // With 1920 x 1080 as the camera's other JPEG size, the low-resolution toast appears, and
        // finishChecks still brings the loop to its end.
        plainPhone(1920, 1080);
        CameraActivity camera = open();
        assertTrue(ShadowToast.showedToast("Warning! Camera resolution too low, app cannot work!"));
        finishChecks(camera);
    }

    @Test
    public void tutorialRunsOverTheControlsAndFinishingItClearsTheFlag() {
        // With the flag set before the activity opens, the screen shows a TapTargetView overlay
        // for each target in turn.
        context.getSharedPreferences("login", 0).edit().putBoolean("tutorial", true).apply();
        plainPhone(4000, 3000);
        CameraActivity camera = open();
        ViewGroup decor = (ViewGroup) camera.getWindow().getDecorView();
        // The order in which the overlays are expected; each one is tapped at the centre of its
        // target view.
        int[] targets = {R.id.imageView_radioButton4, R.id.squareImageView, R.id.imageView_radioButton2,
                R.id.seekbarLayout, R.id.imageView_radioButton, R.id.imageView_radioButton3, R.id.capturebtn_camera_activity};
        for (int target : targets) {
            AppDriver.pass(1000);
            // The newest overlay is the last child of the decor view.
            View overlay = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(overlay.getClass().getName().endsWith("TapTargetView"));
            View view = camera.findViewById(target);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The flag stays true while the sequence runs, even right after the last tap.
            assertTrue(context.getSharedPreferences("login", 0).getBoolean("tutorial", false));
        }
        AppDriver.pass(1000);
        // A second after the last target the flag is stored as false, the value setUp uses to skip
        // the tutorial.
        assertFalse(context.getSharedPreferences("login", 0).getBoolean("tutorial", true));
        finishChecks(camera);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        plainPhone(4000, 3000);
        CameraActivity camera = open();
        camera.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the two-second window, so the next press counts as a first press again and
        // does not finish; the press right after it does.
        AppDriver.pass(2100);
        camera.onBackPressed();
        assertFalse(camera.isFinishing());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        finishChecks(camera);
    }

    @Test
    public void galleryAndSettingsButtonsOpenTheirScreens() {
        plainPhone(4000, 3000);
        CameraActivity camera = open();
        camera.findViewById(R.id.gallery_activity).performClick();
        // nextStarted takes the gallery intent off the queue, so the next read sees only the
        // settings intent.
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        camera.findViewById(R.id.imageButton_setting).performClick();
        assertEquals(SettingActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        finishChecks(camera);
    }
}

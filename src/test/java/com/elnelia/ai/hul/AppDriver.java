package com.elnelia.ai.hul;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the host's part for a run or test: lets time pass, opens started screens, reads them. */
final class AppDriver {
    private AppDriver() {
    }

    /** Starts the app as Android's launcher does: the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Lets about this much time pass on the main looper's clock and in real time alike. */
    static void pass(long millis) {
        for (long spent = 0; spent < millis; spent += 50) {
            sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets time pass until the condition holds, for at most the given time; tells whether it held. */
    static boolean await(BooleanSupplier condition, long millis) {
        for (long spent = 0; spent <= millis; spent += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pass(50);
        }
        return condition.getAsBoolean();
    }

    /** The next activity that the app asked to start, or null when it asked for none. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, for at most the given time. */
    static Intent nextStartedWithin(long millis) {
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = nextStarted()) != null, millis)) {
            throw new AssertionError("no screen was started");
        }
        return next[0];
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a staff member with the backend stand-in, as the registration form would. */
    static void registerStaff(String email, String password) throws IOException {
        FormBody form = new FormBody.Builder().add("name", "Test_Staff").add("emailid", email)
                .add("password", password).add("storeID", "HUL").build();
        Request request = new Request.Builder()
                .url("https://api.example/android/CameraCorrection/addHULstoreid.php").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!"1".equals(response.body().string())) {
                throw new AssertionError("the backend refused " + email);
            }
        }
    }

    /** The backend stand-in's table of app versions, which a test may change for a while. */
    static Path appVersions() {
        return Paths.get(System.getProperty("jdk.net.hosts.file")).resolveSibling("app_versions.txt");
    }

    static void writeAppVersions(String table) throws IOException {
        Files.write(appVersions(), table.getBytes(StandardCharsets.UTF_8));
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts and hints of the visible text views on the screen, one per line. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

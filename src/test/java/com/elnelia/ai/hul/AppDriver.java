package com.elnelia.ai.hul;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the host's part for a run or test: lets time pass, opens started screens, reads them. */
final class AppDriver {
    private AppDriver() {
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

    /** Waits for the app to start a screen and opens it as the system would. */
    static Activity openNext(long millis) {
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = nextStarted()) != null, millis)) {
            throw new AssertionError("no screen was started");
        }
        return open(next[0]);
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

package com.elnelia.ai.hul;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the launcher's part under Robolectric. It sends the launcher intent to the
 * manifest's MAIN/LAUNCHER activity, lets the main looper run through the splash's waits, and
 * prints each screen that comes up with the texts it shows, and each toast and dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void launch() {
        show(AppDriver.launch());

        int toasts = 0;
        AlertDialog dialog = null;
        for (long spent = 0; spent < 15000; spent += 100) {
            AppDriver.pass(100);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("Dialog: " + shadowOf(dialog).getMessage());
            }
            Intent next = AppDriver.nextStarted();
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("Intent: " + next.getAction() + " " + next.getData());
                } else {
                    show(AppDriver.open(next));
                }
            }
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.print(AppDriver.texts(activity));
    }
}

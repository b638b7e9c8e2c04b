/*
 * View helpers. runWhenLaidOut runs a task at once if the view already has a size; otherwise it
 * registers a one-shot global layout listener that removes itself and then runs the task.
 * removeGlobalLayoutListener picks the removal call by SDK level. removeViewSafely discards any
 * exception thrown during removal.
 */
package com.elnelia.ai.viewutil;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewTreeObserver;

class ViewUtils {
    static void runWhenLaidOut(final View view, final Runnable runnable) {
        if (isLaidOut(view)) {
            runnable.run();
        } else {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The captured observer may no longer be alive by the time layout happens, so
                    // the view's current observer is used instead. The listener is removed before
                    // the task runs, so the task runs only once even when later layout passes
                    // occur.
                    ViewUtils.removeGlobalLayoutListener(observer.isAlive() ? observer : view.getViewTreeObserver(), this);
                    runnable.run();
                }
            });
        }
    }

    static void removeViewSafely(ViewManager viewManager, View view) {
        // A null manager or a null view makes the call do nothing, and any exception thrown by
        // removeView is discarded.
        if (viewManager != null && view != null) {
            try {
                viewManager.removeView(view);
            } catch (Exception ignored) {}
        }
    }

    static void removeGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16; older devices use the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        } else {
            //noinspection deprecation
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        }
    }

    // Laid out and with a non-zero size
    private static boolean isLaidOut(View view) {
        // A view laid out at 0 width or 0 height counts as not ready, so runWhenLaidOut waits for
        // a later layout pass.
        return ViewCompat.isLaidOut(view) && view.getWidth() > 0 && view.getHeight() > 0;
    }
}

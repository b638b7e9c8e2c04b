package com.elnelia.ai.hul;

import android.os.Process;

/**
 * Kills the app's own process when run; SplashScreen posts the shared INSTANCE after a delay to
 * end the app.
 */
final class ExitProcessRunnable implements Runnable {
    public static final ExitProcessRunnable INSTANCE = new ExitProcessRunnable();

    @Override
    public final void run() {
        int pid = Process.myPid();
        Process.killProcess(pid);
    }
}

/*
 * Stand-in for OpenCV's Android OpenCVLoader (see LoaderCallbackInterface). initDebug loads the
 * native library of the desktop OpenCV that the registry serves. There is no OpenCV Manager to bind
 * to, so initAsync loads it the same way and tells the callback how that went.
 */
package org.opencv.android;

import android.content.Context;

import nu.pattern.OpenCV;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        boolean loaded = initDebug();
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return loaded;
    }
}

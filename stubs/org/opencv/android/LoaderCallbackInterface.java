/*
 * Stand-in for OpenCV's Android loader callback (org.opencv.android is not in the desktop OpenCV
 * that the registry serves).
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}

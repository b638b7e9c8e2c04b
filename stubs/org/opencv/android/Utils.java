/*
 * Stand-in for OpenCV's Android Utils (see LoaderCallbackInterface): bitmapToMat copies the
 * bitmap's pixels into an RGBA Mat of 8-bit channels.
 */
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[4 * i] = (byte) Color.red(pixels[i]);
            rgba[4 * i + 1] = (byte) Color.green(pixels[i]);
            rgba[4 * i + 2] = (byte) Color.blue(pixels[i]);
            rgba[4 * i + 3] = (byte) Color.alpha(pixels[i]);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }
}

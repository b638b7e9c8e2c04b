/*
 * Stand-in for CameraKit's CameraView (com.wonderkiln:camerakit is not served by any registry
 * here). A camera is a device, so this view shows no preview. captureImage takes the picture from
 * the file that the system property camerakit.picture names, encodes it as JPEG at the set
 * quality and hands the bytes to each listener's onImage; with no readable picture each listener
 * gets a CameraKitError instead.
 */
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final String PICTURE_PROPERTY = "camerakit.picture";

    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private int jpegQuality = 100;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
    }

    public void stop() {
    }

    public void setFocus(int focus) {
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    public void captureImage() {
        String path = System.getProperty(PICTURE_PROPERTY);
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            CameraKitError error = new CameraKitError();
            for (CameraKitEventListener listener : new ArrayList<>(listeners)) {
                listener.onError(error);
            }
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpeg);
        CameraKitImage image = new CameraKitImage(jpeg.toByteArray());
        for (CameraKitEventListener listener : new ArrayList<>(listeners)) {
            listener.onImage(image);
        }
    }
}

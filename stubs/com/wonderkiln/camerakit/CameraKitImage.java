/*
 * Stand-in for CameraKit's CameraKitImage (com.wonderkiln:camerakit is not served by any registry
 * here): the JPEG bytes of one captured picture.
 */
package com.wonderkiln.camerakit;

public class CameraKitImage extends CameraKitEvent {
    private final byte[] jpeg;

    public CameraKitImage(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public byte[] getJpeg() {
        return jpeg;
    }
}

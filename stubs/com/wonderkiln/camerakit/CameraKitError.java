/*
 * Stand-in for CameraKit's CameraKitError (com.wonderkiln:camerakit is not served by any registry
 * here): what CameraView hands to onError when it has no picture to give.
 */
package com.wonderkiln.camerakit;

public class CameraKitError extends CameraKitEvent {
}

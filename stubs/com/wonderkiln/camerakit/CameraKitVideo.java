/*
 * Stand-in for CameraKit's CameraKitVideo (com.wonderkiln:camerakit is not served by any registry here).
 * The app only names the type in its listener; it reads nothing from it.
 */
package com.wonderkiln.camerakit;

public class CameraKitVideo {
}

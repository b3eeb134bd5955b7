/*
 * Stand-in written for this app: replaces com.daasuu.camerarecorder.LensFacing of the
 * CameraRecorder library (the camera device can't be had here). Which camera records.
 */
package com.daasuu.camerarecorder;

public enum LensFacing {
    BACK
}

/*
 * Stand-in written for this app: replaces com.daasuu.camerarecorder.CameraRecordListener of the
 * CameraRecorder library (the camera device can't be had here). What CameraRecorder reports.
 * The stand-in has no flash and no camera thread, so it reports only onRecordComplete and
 * onError.
 */
package com.daasuu.camerarecorder;

public interface CameraRecordListener {

    void onGetFlashSupport(boolean flashSupport);

    void onRecordComplete();

    void onError(Exception exception);

    void onCameraThreadFinish();
}

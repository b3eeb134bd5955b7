/*
 * Stand-in written for this app: replaces com.daasuu.camerarecorder.CameraRecorderBuilder of the
 * CameraRecorder library (the camera device can't be had here). Builds a CameraRecorder that
 * reports to the given listener. There is no camera to preview, so the view, the video size and
 * the lens are taken and not used.
 */
package com.daasuu.camerarecorder;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class CameraRecorderBuilder {

    private CameraRecordListener listener;

    public CameraRecorderBuilder(Activity activity, GLSurfaceView glSurfaceView) {
    }

    public CameraRecorderBuilder cameraRecordListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public CameraRecorderBuilder videoSize(int width, int height) {
        return this;
    }

    public CameraRecorderBuilder lensFacing(LensFacing lensFacing) {
        return this;
    }

    public CameraRecorder build() {
        return new CameraRecorder(listener);
    }
}

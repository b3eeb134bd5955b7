/*
 * Stand-in written for this app: replaces com.daasuu.camerarecorder.CameraRecorder of the
 * CameraRecorder library (the camera device can't be had here). start(path) creates the file at
 * path and writes an MP4 file-type header into it, so the file has a body; there is no camera, so
 * no frames follow. stop() closes the recordings started since the last stop and reports
 * onRecordComplete once for each; a stop with none started reports nothing. A file that can't be
 * written is reported through onError.
 */
package com.daasuu.camerarecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraRecorder {

    // An MP4 "ftyp" box: size 20, brand "isom", version 0x200, compatible brand "isom".
    private static final byte[] MP4_HEADER = {
            0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'
    };

    private final CameraRecordListener listener;
    private final List<FileOutputStream> recordings = new ArrayList<>();

    CameraRecorder(CameraRecordListener listener) {
        this.listener = listener;
    }

    public void start(String filePath) {
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            out.write(MP4_HEADER);
            recordings.add(out);
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    public void stop() {
        List<FileOutputStream> stopped = new ArrayList<>(recordings);
        recordings.clear();
        for (FileOutputStream out : stopped) {
            try {
                out.close();
                listener.onRecordComplete();
            } catch (IOException e) {
                listener.onError(e);
            }
        }
    }

    public void release() {
        for (FileOutputStream out : recordings) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        recordings.clear();
    }
}

/*
 * Records a back-camera video to a fixed file on external storage, hands it to the gallery, then
 * closes. onResume builds the camera preview and recorder and onPause tears them down, so
 * cameraRecorder and sampleGLView are non-null only while the screen is resumed. The record button
 * toggles start and stop on that recorder. When the recorder reports completion,
 * exportMp4ToGallery registers the file, sets static completion flags on two other challenge
 * screens and finishes after a delay.
 */
package com.sydetra.main.challenge.addChallenge.camera;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daasuu.camerarecorder.CameraRecordListener;
import com.daasuu.camerarecorder.CameraRecorder;
import com.daasuu.camerarecorder.CameraRecorderBuilder;
import com.daasuu.camerarecorder.LensFacing;
import com.sydetra.R;
import com.sydetra.main.challenge.addChallenge.ChooseChallengeActivity;
import com.sydetra.main.challenge.receivedChallenge.ReceivedChallengeActivity;
import com.sydetra.utils.LMTBaseActivity;

import java.io.File;

public class CameraActivity extends LMTBaseActivity {

    private CameraRecorder cameraRecorder;
    private int sec = 20;
    @BindView(R.id.imgRecordVideo)ImageView imgRecordVideo;
    @BindView(R.id.tvRemainingTime)TextView tvRemainingTime;
    private Handler handler1;
    private Handler handler2;
    private GLSurfaceView sampleGLView;
    /**
     * Tells which half of the toggle the next button press performs; it starts false, so the first
     * press starts recording.
     */
    private boolean isRecording = false;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        ButterKnife.bind(this);
        handler1=new Handler();
        handler2 = new Handler();
        // Every take in this activity writes to this same path, vid1.mp4 in the external storage
        // root.
        videoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "vid1.mp4");
    }

    @OnClick(R.id.imgRecordVideo)
    public void imgRecordVideoClick(){
        if(isRecording){
            imgRecordVideo.setImageResource(R.mipmap.record_icon);
            // Passing null as the token removes every pending callback and message on each
            // handler, and this happens before the recorder is stopped.
            handler1.removeCallbacksAndMessages(null);
            handler2.removeCallbacksAndMessages(null);
            isRecording = false;
            cameraRecorder.stop();
        }else{
            imgRecordVideo.setImageResource(R.mipmap.stop_icon);
            isRecording = true;
            cameraRecorder.start(videoFile.getPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume adds a new GLSurfaceView to wrap_view and onPause removes it, so with paired
        // calls the container holds one preview at a time.
        sampleGLView = new GLSurfaceView(getApplicationContext());
        FrameLayout frameLayout = findViewById(R.id.wrap_view);
        frameLayout.addView(sampleGLView);
        // The requested recording size is 360 wide by 480 high, a 3:4 portrait frame.
        final int width = 360;
        final int height = 480;
        cameraRecorder = new CameraRecorderBuilder(this, sampleGLView)
                .cameraRecordListener(new CameraRecordListener() {
                    @Override
                    public void onGetFlashSupport(boolean flashSupport) {

                    }

                    @Override
                    public void onRecordComplete() {
                        // Completion is the only callback with behaviour; flash support, errors
                        // and camera-thread finish are ignored.
                        exportMp4ToGallery(getApplicationContext(), videoFile.getPath());
                    }

                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onCameraThreadFinish() {

                    }

                })
                .videoSize(width, height)
                .lensFacing(LensFacing.BACK)
                .build();
    }

    public void exportMp4ToGallery(Context context, String filePath) {
        // The MediaStore row gets the file path in DATA, and a scan broadcast is sent for the same
        // file URI. Three seconds later the dialog closes, both static isRecordingCompleted flags
        // become true and the activity finishes. Each flag assignment has its own try, so a
        // failure in one does not skip the other or finish().
        progressDialog.show();
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values);
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
        context.sendBroadcast(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                try{
                    ChooseChallengeActivity.isRecordingCompleted = true;
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    ReceivedChallengeActivity.isRecordingCompleted = true;
                }catch(Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sampleGLView.onPause();
        // The recorder is stopped, released and nulled here, so the next onResume must rebuild it
        // before any button press can use it.
        cameraRecorder.stop();
        cameraRecorder.release();
        cameraRecorder = null;
        FrameLayout frameLayout = findViewById(R.id.wrap_view);
        frameLayout.removeView(sampleGLView);
        sampleGLView = null;
    }
}

/*
 * Shows one received challenge and lets the user accept or reject it, then reply with a message
 * and an optional video. onCreate reads the challenge from the intent extra "Details", and
 * setValues picks which panels show from its status string. The click handlers then drive two
 * network calls whose results update those same panels. On API 23 and later, a chain of requests
 * asks for camera and then storage permission before CameraActivity opens, and onResume picks up a
 * recording through the static flag and a fixed file path. Failed calls report through the base
 * class alerts with request codes that come back to retryApiCall, and the reply success dialog
 * returns through onSuccessDialogClick to close the screen.
 */
package com.sydetra.main.challenge.receivedChallenge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.main.challenge.addChallenge.camera.CameraActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.GetFilePath;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.AcceptOrRejectChallengeResponseModel;
import com.sydetra.utils.retrofit.responseModels.ChallengeReplyResponseModel;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReceivedChallengeActivity extends LMTBaseActivity {
    private static final int RECORD_VIDEO_REQUEST = 1000;
    /**
     * Static, so it outlives this instance. This class only ever resets it to false, in onCreate
     * and when onResume consumes it, so the thumbnail step runs only after other code sets it
     * true.
     */
    public static boolean isRecordingCompleted = false;
    /**
     * Request codes handed to the base class alert helpers. The same value comes back in
     * retryApiCall or onSuccessDialogClick to choose what to rerun or whether to finish.
     */
    private static final int API_ADD_CHALLENGE_CODE = 101;
    private static final int API_ACCEPT_OR_REJECT_CHALLENGES_CODE = 102;
    private static final int DIALOG_ADD_CHALLENGE_SUCCESS_CODE = 201;
    /**
     * Permission request codes. onRequestPermissionsResult switches on them to step through the
     * camera-then-storage chain.
     */
    private static final int ASK_CAMERA_PERMISSION = 8;
    private static final int ASK_CAMERA_WRITE_PERMISSION = 9;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvChallengedBy)
    TextView tvChallengedBy;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.imgPreview)
    ImageView imgPreview;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgVideo)
    ImageView imgVideo;
    @BindView(R.id.edMessage)
    EditText edMessage;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.llAcceptOrReject)
    LinearLayout llAcceptOrReject;
    @BindView(R.id.responseCard)
    CardView responseCard;
    @BindView(R.id.tvType)
    TextView tvType;
    /**
     * The challenge passed in by the opening screen. It supplies every status check, the id in
     * both endpoint paths, and the reply list.
     */
    private ViewAllChallengesResponseModel.DataEntity viewAllChallengesResponseModel;
    private Uri videoFileUri;
    /**
     * Set only by onResume after a recording. While it is null, the reply sends an empty video
     * part.
     */
    private File videoFile;
    private String toUserId = "";
    /**
     * Kept in a field so that a retry from the error dialog resends the last choice, and so the
     * success callback knows which panels to reveal.
     */
    private String acceptOrReject = "accepted";
    private GetFilePath getFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.received_challenge_activity);
        ButterKnife.bind(this);
        isRecordingCompleted = false;
        // Requires the extra to be present and to be a DataEntity. If it is missing, this fails
        // with a null pointer before any view is filled.
        viewAllChallengesResponseModel = (ViewAllChallengesResponseModel.DataEntity) getIntent().getExtras().get("Details");

        // For example, status "pending" is shown as "PENDING".
        tvStatus.setText(viewAllChallengesResponseModel.getC_status().toUpperCase());
        getFilePath = new GetFilePath(getApplicationContext());
        setValues();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRecordingCompleted) {
            isRecordingCompleted = false;
            // The path is fixed to vid1.mp4 at the external storage root, so it must match where
            // the recording was saved. A missing file yields a null thumbnail and an empty image.
            videoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "vid1.mp4");
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            imgVideo.setImageBitmap(thumb);
            imgCamera.setVisibility(View.GONE);
        }
    }

    private void setValues() {
        // For example, count 3 and title "Pushups" give "3 Pushups".
        tvTitle.setText(viewAllChallengesResponseModel.getC_count() + " " + viewAllChallengesResponseModel.getC_title());

        tvChallengedBy.setText("Challenged By : " + viewAllChallengesResponseModel.getU_name());
        tvMessage.setText(viewAllChallengesResponseModel.getC_message());
        // The preview shows only when the video string contains ".mp4" anywhere, such as a URL
        // ending in .mp4. An empty string hides it.
        if (viewAllChallengesResponseModel.getVideo().contains(".mp4")) {
            imgPreview.setVisibility(View.VISIBLE);
        } else {
            imgPreview.setVisibility(View.GONE);
        }
        // These status checks are separate ifs. Each status matches at most one of them, and an
        // unknown status leaves the layout's default visibility.
        if (viewAllChallengesResponseModel.getC_status().equals("pending")) {
            llAcceptOrReject.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
            responseCard.setVisibility(View.GONE);
        }
        if (viewAllChallengesResponseModel.getC_status().equals("accepted")) {
            llAcceptOrReject.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
            responseCard.setVisibility(View.VISIBLE);
        }

        if (viewAllChallengesResponseModel.getC_status().equals("rejected")) {
            llAcceptOrReject.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
            responseCard.setVisibility(View.GONE);
        }

        if (viewAllChallengesResponseModel.getC_status().equals("replied")) {
            llAcceptOrReject.setVisibility(View.GONE);
            responseCard.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
            // Reads the first reply, so it requires a non-empty reply list. The message box is
            // made read-only so the earlier reply is displayed but cannot be edited.
            edMessage.setText(viewAllChallengesResponseModel.getReplays().get(0).getCr_mesage());
            edMessage.setClickable(false);
            edMessage.setFocusable(false);
            imgCamera.setVisibility(View.GONE);
            imgVideo.setVisibility(View.VISIBLE);
        }
        if (viewAllChallengesResponseModel.getC_status().equals("completed")) {
            llAcceptOrReject.setVisibility(View.GONE);
            responseCard.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
            edMessage.setText(viewAllChallengesResponseModel.getReplays().get(0).getCr_mesage());
            edMessage.setClickable(false);
            edMessage.setFocusable(false);
            imgCamera.setVisibility(View.GONE);
            imgVideo.setVisibility(View.VISIBLE);
        }
        // Runs after the status blocks, so an expired challenge hides the accept/reject row and
        // the submit button whatever its status. The response card keeps the visibility set above.
        if (viewAllChallengesResponseModel.getC_expired().equals("expired")) {
            llAcceptOrReject.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
        }
        // For example, type "dyet" with amount 50 gives "Earn 50 SydeTra".
        if (viewAllChallengesResponseModel.getC_type().equals("dyet")) {
            tvType.setText("Earn " + viewAllChallengesResponseModel.getC_amount() + " SydeTra");
        } else {
            tvType.setText("Free Challenge");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font attributes apply to the views inflated on
        // this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvAccept)
    public void tvAcceptClick() {
        acceptOrReject = "accepted";
        callAcceptOrRejectChallengesApi();
    }

    @OnClick(R.id.tvReject)
    public void tvRejectClick() {
        acceptOrReject = "rejected";
        callAcceptOrRejectChallengesApi();
    }

    @OnClick(R.id.imgPreview)
    public void imgPreviewClick() {
        // Taps on an expired challenge are ignored. setDataAndType replaces the constructor's data
        // with the same URI and adds the mp4 type, so a video player can take the intent.
        if (!viewAllChallengesResponseModel.getC_expired().equals("expired")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewAllChallengesResponseModel.getVideo()));
            intent.setDataAndType(Uri.parse(viewAllChallengesResponseModel.getVideo()), "video/mp4");
            startActivity(intent);
        }
    }

    @OnClick(R.id.tvSubmit)
    public void tvSubmitClick() {
        // Whitespace-only input counts as empty, but the text sent is not trimmed.
        if (edMessage.getText().toString().trim().length() > 0) {
            callReplyChallengeApi();
        } else {
            edMessage.setError("This field is required!");
        }
    }

    /**
     * check if permission is required
     */
    private boolean shouldAskPermission() {
        // True from API 23 on, where CAMERA and WRITE_EXTERNAL_STORAGE must be requested at run
        // time. Earlier versions grant them at install.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * ask for write permission check
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void askPermissionForWriteCamera() {
        // Asked only after camera permission is granted. The chain is camera, then storage, then
        // startCamera().
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(perms, ASK_CAMERA_WRITE_PERMISSION);
    }

    /**
     * ask for camera permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void askPermissionCamera() {
        String[] perms = {"android.permission.CAMERA"};
        requestPermissions(perms, ASK_CAMERA_PERMISSION);
    }

    @OnClick(R.id.llVideo)
    public void llVideoClick() {
        // Answered or closed statuses play the first reply's video at Constants.VIDEO_URL plus the
        // stored name, which needs a non-empty reply list. Any other status, such as pending or
        // accepted, goes to recording instead.
        if (viewAllChallengesResponseModel.getC_status().equals("replied") ||
                viewAllChallengesResponseModel.getC_status().equals("completed") ||
                viewAllChallengesResponseModel.getC_status().equals("expired") ||
                viewAllChallengesResponseModel.getC_status().equals("rejected")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.VIDEO_URL + viewAllChallengesResponseModel.getReplays().get(0).getCr_video()));
            intent.setDataAndType(Uri.parse(Constants.VIDEO_URL + viewAllChallengesResponseModel.getReplays().get(0).getCr_video()), "video/mp4");
            startActivity(intent);
        } else {
            if (shouldAskPermission()) {
                askPermissionCamera();
            } else {
                startCamera();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case ASK_CAMERA_PERMISSION:
                // Only the first result is read because each request asks for one permission. An
                // empty array counts as denied.
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    askPermissionForWriteCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;

            case ASK_CAMERA_WRITE_PERMISSION:
                boolean cameraWriteAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraWriteAccepted) {
                    startCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens CameraActivity without asking for a result. The recording is picked up later in
     * onResume through the static flag.
     */
    public void startCamera() {
        Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
        startActivity(intent);
    }

    /**
     * api call for reply challenge
     */
    private void callReplyChallengeApi() {
        // Without connectivity no request is built, and the no-internet alert carries the code
        // used for a retry.
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                Random rand = new Random();
                // The number, from 0 to 999999998, only varies the uploaded file name. For
                // example, 42 gives CHREPLY42.mp4.
                int randomNumber = rand.nextInt(999999999);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Map<String, RequestBody> map = new HashMap<>();
                if (videoFile != null) {
                    RequestBody file = RequestBody.create(MediaType.parse("video/*"), videoFile);
                    // Retrofit places the map key inside the quoted name of the part header. This
                    // key closes that quote and appends a filename, so the header reads
                    // name="video"; filename="CHREPLY<n>.mp4".
                    map.put("video\"; filename=\"CHREPLY" + randomNumber + ".mp4\" ", file);
                } else {
                    // With no recording, an empty text part still fills the video field.
                    RequestBody file = RequestBody.create(MediaType.parse("text/plain"), "");
                    map.put("video", file);
                }
                RequestBody userid = RequestBody.create(
                        MediaType.parse("text/plain"), appPrefes.getData(Constants.USER_ID));
                map.put("userid", userid);
                RequestBody message = RequestBody.create(
                        MediaType.parse("text/plain"), edMessage.getText().toString());
                map.put("message", message);
                // For example, challenge id 7 gives the path challange/reply/7.
                Call<ChallengeReplyResponseModel> call = apiService.challengeReply("challange/reply/" + viewAllChallengesResponseModel.getC_id(), map);
                call.enqueue(new Callback<ChallengeReplyResponseModel>() {
                    @Override
                    public void onResponse(Call<ChallengeReplyResponseModel> call, Response<ChallengeReplyResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // Retrofit leaves the body null on an HTTP error status. That throws
                            // here and is caught below, so it also shows the server error alert.
                            if (response.body().isStatus()) {
                                // Code 201 makes onSuccessDialogClick close the screen once the
                                // user confirms.
                                showRequestSuccessDialog("Success", response.body().getMessage(), "Okay", DIALOG_ADD_CHALLENGE_SUCCESS_CODE);
                            } else {
                                showServerErrorAlert(API_ADD_CHALLENGE_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_ADD_CHALLENGE_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChallengeReplyResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_ADD_CHALLENGE_CODE);
                    }
                });
            } catch (Exception e) {
                // Catches failures while the request is built or queued. The progress dialog is
                // dismissed here because no callback will run.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_ADD_CHALLENGE_CODE);
            }
        } else {
            showNoInternetAlert(API_ADD_CHALLENGE_CODE);
        }
    }

    /**
     * api call for accept or reject challenge
     */
    private void callAcceptOrRejectChallengesApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                // Sends the current acceptOrReject value to challange/reply/status/<id>.
                Call<AcceptOrRejectChallengeResponseModel> call = apiService.acceptOrRejectChallenge("challange/reply/status/" + viewAllChallengesResponseModel.getC_id(), acceptOrReject);
                call.enqueue(new Callback<AcceptOrRejectChallengeResponseModel>() {
                    @Override
                    public void onResponse(Call<AcceptOrRejectChallengeResponseModel> call, Response<AcceptOrRejectChallengeResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                // Code 1 matches no case in onSuccessDialogClick, so the screen
                                // stays open and the panels switch in place. Accepting reveals the
                                // reply form.
                                showRequestSuccessDialog("Success", "Response sent successfully", "Okay", 1);
                                llAcceptOrReject.setVisibility(View.GONE);
                                if (acceptOrReject.equals("accepted")) {
                                    tvStatus.setText("ACCEPTED");
                                    responseCard.setVisibility(View.VISIBLE);
                                    tvSubmit.setVisibility(View.VISIBLE);
                                } else {
                                    tvStatus.setText("REJECTED");
                                }
                            } else {
                                // A false status leaves the row visible so the user can choose
                                // again, and shows the server's message as a toast.
                                Toast.makeText(ReceivedChallengeActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_ACCEPT_OR_REJECT_CHALLENGES_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AcceptOrRejectChallengeResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_ACCEPT_OR_REJECT_CHALLENGES_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_ACCEPT_OR_REJECT_CHALLENGES_CODE);
            }
        } else {
            showNoInternetAlert(API_ACCEPT_OR_REJECT_CHALLENGES_CODE);
        }
    }

    @Override
    public void retryApiCall(int apiCode) {
        // Calls the base first, then reruns the request that matches the code. Other codes do
        // nothing here.
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_ACCEPT_OR_REJECT_CHALLENGES_CODE:
                callAcceptOrRejectChallengesApi();
                break;
            case API_ADD_CHALLENGE_CODE:
                callReplyChallengeApi();
                break;
        }
    }

    @Override
    public void onSuccessDialogClick(int apiCode) {
        // Only the reply success code closes the screen. Other codes, such as the 1 used after
        // accept or reject, leave it open.
        super.onSuccessDialogClick(apiCode);
        switch (apiCode) {
            case DIALOG_ADD_CHALLENGE_SUCCESS_CODE:
                finish();
                break;
        }
    }
}

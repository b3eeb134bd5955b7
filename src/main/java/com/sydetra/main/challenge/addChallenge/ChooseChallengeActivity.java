/*
 * Lets the user set up a challenge to another user, with an optional recorded video and message,
 * and post it as a multipart request. On success it may save a local history row holding the
 * negated amount and then upload all unsynced history rows. Form views are bound in onCreate, and
 * the challenge type and target user come from the launching intent. Recording runs through a
 * chained camera-then-storage permission request, a separate camera screen, and the static
 * isRecordingCompleted flag that onResume reads to load a fixed video file. Failures pass an API
 * code to the alert helpers, and retryApiCall maps the same codes back to the matching request.
 */
package com.sydetra.main.challenge.addChallenge;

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
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.challenge.addChallenge.camera.CameraActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.GetFilePath;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.AddChallengeResponseModel;
import com.sydetra.utils.retrofit.responseModels.SyncStepsToserverResponseModel;
import com.sydetra.utils.spinnerAdapter.ClassSpinnerAdapter;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Relies on LMTBaseActivity for cd, myProgressDialog, appPrefes and the alert helpers, whose codes
 * come back through retryApiCall and onSuccessDialogClick.
 */
public class ChooseChallengeActivity extends LMTBaseActivity {

    private static final int RECORD_VIDEO_REQUEST = 1000;
    /**
     * These codes go to showServerErrorAlert and showNoInternetAlert, and retryApiCall switches on
     * the same values, so the two must stay distinct.
     */
    private static final int API_ADD_CHALLENGE_CODE = 101;
    public static final int API_SYNC_STEPS_TO_SERVER_CODE = 102;
    /**
     * onSuccessDialogClick closes the screen only for this value.
     */
    private static final int DIALOG_ADD_CHALLENGE_SUCCESS_CODE = 201;
    /**
     * onRequestPermissionsResult uses these two codes to ask for the camera first, then storage,
     * and only then open the camera screen.
     */
    private static final int ASK_CAMERA_PERMISSION = 8;
    private static final int ASK_CAMERA_WRITE_PERMISSION = 9;
    /**
     * Public and static, so it can be set from outside this instance. onCreate clears it and
     * onResume consumes it, so the recorded file is loaded at most once each time it is set.
     */
    public static boolean isRecordingCompleted = false;

    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.spinnerCountType)
    Spinner spinnerCountType;
    @BindView(R.id.cbMessage)
    CheckBox cbMessage;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.edMessage)
    EditText edMessage;
    @BindView(R.id.imgVideo)
    ImageView imgVideo;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.edCount)
    EditText edCount;
    @BindView(R.id.edAmount)
    EditText edAmount;
    private Uri videoFileUri;
    /**
     * Stays null until onResume picks up a recording, and while it is null callAddChallengeApi
     * sends an empty video part.
     */
    private File videoFile;
    private String toUserId = "";
    /**
     * Replaced in onCreate by the intent extra, and compared against "free" and "dyet" when the
     * form is checked and sent.
     */
    public String challengeType = "free";
    /**
     * syncDbToServer sets this field and sentRows together. The sync call and its retry read both,
     * so a retry sends the same payload and marks the same rows.
     */
    private String jsonInString;
    private List<StepsHistory> sentRows;
    private GetFilePath getFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_challenge_activity);
        ButterKnife.bind(this);
        // Cleared so that a flag still set from an earlier instance does not make onResume load a
        // file on first display.
        isRecordingCompleted = false;
        // DBFlow has to be initialised before the SQLite queries and the save calls further down.
        FlowManager.init(new FlowConfig.Builder(this).build());
        // The intent must carry "Type", because equals is called on it below without a null check.
        challengeType = getIntent().getStringExtra("Type");
        toUserId = getIntent().getStringExtra("toUserId");

        // Only a non-free challenge shows the amount field, and a free one always sends amount
        // "0".
        if (challengeType.equals("free")) {
            edAmount.setVisibility(View.GONE);
        } else {
            edAmount.setVisibility(View.VISIBLE);
        }
        getFilePath = new GetFilePath(getApplicationContext());
        setSpinners();
        setCbListener();
    }

    //  Shows the thumbnail of the recorded video once recording has completed.
    @Override
    protected void onResume() {
        super.onResume();
        if (isRecordingCompleted) {
            isRecordingCompleted = false;
            // The path is fixed, vid1.mp4 at the root of external storage, so this reads whatever
            // file sits at that path when the flag is set.
            videoFile = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "vid1.mp4"
            );
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
                    videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            imgVideo.setImageBitmap(thumb);
            // The camera icon is hidden so the thumbnail takes its place.
            imgCamera.setVisibility(View.GONE);
        }
    }

    //  Whether runtime permissions have to be requested.
    private boolean shouldAskPermission() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23, where dangerous permissions must be
        // granted at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    //  Asks permission to write in external storage of camera related.
    @TargetApi(23)
    private void askPermissionForWriteCamera() {
        // This is only requested after the camera permission was granted.
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(perms, ASK_CAMERA_WRITE_PERMISSION);
    }

    //  Asks permission to use the camera.
    @TargetApi(23)
    private void askPermissionCamera() {
        String[] perms = {"android.permission.CAMERA"};
        requestPermissions(perms, ASK_CAMERA_PERMISSION);
    }

    @OnClick(R.id.llVideo)
    public void llVideoClick() {
        // Both click targets follow the same path. Below API 23 the permissions come from install
        // time, so the camera opens at once.
        if (shouldAskPermission()) {
            askPermissionCamera();
        } else {
            startCamera();
        }
    }

    @OnClick(R.id.imgCamera)
    public void imgCameraClick() {
        if (shouldAskPermission()) {
            askPermissionCamera();
        } else {
            startCamera();
        }
    }

    //  Handles the permission responses.
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {

        switch (permsRequestCode) {
            case ASK_CAMERA_PERMISSION:
                // Only the first result is checked because one permission is asked per request. An
                // empty array, as when the request is cancelled, counts as denied.
                boolean cameraAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    // Chains into the storage request, and only that second grant starts the
                    // camera.
                    askPermissionForWriteCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case ASK_CAMERA_WRITE_PERMISSION:
                cameraAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    startCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //  Starts the custom camera activity.
    public void startCamera() {
        // Started without a result code, so the recording comes back through the static flag and
        // the fixed file rather than through onActivityResult.
        Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
        startActivity(intent);
    }

    //  Handles check box state change.
    private void setCbListener() {
        cbMessage.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. Hiding the area does not clear edMessage, and its
                // text is sent with the challenge either way.
                if (b) {
                    llMessage.setVisibility(View.VISIBLE);
                } else {
                    llMessage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its font settings to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.cardChallenge)
    public void cardChallengeClick() {
        // Count only has to be non-empty here, and its text is sent unparsed.
        if (edCount.getText().toString().length() > 0) {
            try {
                // The amount is parsed only for dyet challenges, because && stops before
                // parseDouble otherwise. For example, 7 is rejected and 3 goes ahead.
                if (challengeType.equals("dyet") &&
                        Double.parseDouble(edAmount.getText().toString()) > 5
                ) {
                    edAmount.setError("Enter a valid amount");
                } else {
                    callAddChallengeApi();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (edAmount.getText().toString().trim().length() < 1) {
                    edAmount.setError("Enter amount");
                } else {
                    callAddChallengeApi();
                }
            }
        } else {
            edCount.setError("Please enter the count");
        }
    }

    //  Sets the custom adapters to spinners.
    private void setSpinners() {
        // List order is the spinner order, and the selected string is sent as the challenge title.
        List<String> classList = new ArrayList<String>();
        classList.add("Push up");
        classList.add("Pull up");
        classList.add("Squats");
        classList.add("Steps");
        classList.add("Swimming");
        classList.add("Cycling");
        classList.add("Plank");
        classList.add("Rowing");
        classList.add("Dancing");
        classList.add("Jump Rope");
        classList.add("Other");

        ClassSpinnerAdapter classAdapter = new ClassSpinnerAdapter(this,
                R.layout.class_spinner_list_item, R.id.title, classList);
        spinner.setAdapter(classAdapter);

        // The count type options. Only the count text from edCount goes into the request.
        List<String> countTypeList = new ArrayList<String>();
        countTypeList.add("Times");
        countTypeList.add("Steps");
        countTypeList.add("Mins");

        ClassSpinnerAdapter countTypeAdapter = new ClassSpinnerAdapter(this,
                R.layout.class_spinner_list_item, R.id.title, countTypeList);
        spinnerCountType.setAdapter(countTypeAdapter);
    }

    /*
     *  Reads from DB and uploads those pending data to server when add
     *  challenge completes.
     */
    private void syncDbToServer() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        // Formatting to MM/dd/yyyy and parsing back drops the time of day.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        Date todayDate = null;
        String newDateString = null;
        try {
            todayDate = df.parse(formattedDate);
            newDateString = df.format(todayDate);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Selects every row not yet synced, newest date first, because false orders descending.
        List<StepsHistory> itemList = SQLite.select()
                .from(StepsHistory.class)
                .where(StepsHistory_Table.syncStatus.eq(false))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();

        // With no pending rows nothing is serialised and no request is made.
        if (itemList.size() > 0) {
            Gson gson = new Gson();
            // Kept in fields because callSyncStepsToDbApi and its retry read them. They have to be
            // set before that call.
            jsonInString = gson.toJson(itemList);
            sentRows = itemList;
            System.out.println("Json: " + jsonInString);
            callSyncStepsToDbApi();
        }
    }

    //  Api call for adding a dyet challenge to a particular user.
    private void callAddChallengeApi() {
        // Without a connection an alert is shown with this call's code, so a retry runs this whole
        // method again.
        if (cd.isConnectingToInternet()) {
            try {
                // The progress dialog is dismissed in both callbacks and in the catch below.
                myProgressDialog.setProgress(false);
                // The suffix lies in 0 to 999999998 and only varies the uploaded file name.
                int fileSuffix = new Random().nextInt(999999999);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                if (videoFile != null) {
                    RequestBody file = RequestBody.create(MediaType.parse("video/*"), videoFile);
                    // The quote characters in the key make the part name read as video followed by
                    // a filename of the form CLIPFILE<n>.mp4 when the key is written into a quoted
                    // part name.
                    map.put("video\"; filename=\"CLIPFILE" + fileSuffix + ".mp4\" ", file);
                } else {
                    // With no recording, an empty text part still fills the video field.
                    RequestBody file = RequestBody.create(MediaType.parse("text/plain"), "");
                    map.put("video", file);
                }
                // The sender is the user id kept in preferences, and the receiver is the toUserId
                // extra from the intent.
                RequestBody by = RequestBody.create(MediaType.parse("text/plain"),
                        appPrefes.getData(Constants.USER_ID));
                map.put("by", by);
                RequestBody to = RequestBody.create(MediaType.parse("text/plain"), toUserId);
                map.put("to", to);
                RequestBody message = RequestBody.create(MediaType.parse("text/plain"),
                        edMessage.getText().toString());
                map.put("message", message);
                // The title is the text of the selected activity in the first spinner.
                RequestBody title = RequestBody.create(MediaType.parse("text/plain"),
                        spinner.getSelectedItem().toString());
                map.put("title", title);
                RequestBody count = RequestBody.create(MediaType.parse("text/plain"),
                        edCount.getText().toString());
                map.put("count", count);
                RequestBody type = RequestBody.create(MediaType.parse("text/plain"),
                        challengeType);
                map.put("type", type);
                if (challengeType.equals("free")) {
                    RequestBody amount = RequestBody.create(MediaType.parse("text/plain"), "0");
                    map.put("amount", amount);
                } else {
                    RequestBody amount = RequestBody.create(MediaType.parse("text/plain"),
                            edAmount.getText().toString());
                    map.put("amount", amount);
                }

                // enqueue runs the request off the main thread, and Retrofit delivers the
                // callbacks on the Android main thread, so the views can be touched there.
                Call<List<AddChallengeResponseModel>> call = apiService.addChallange(map);
                call.enqueue(new Callback<List<AddChallengeResponseModel>>() {
                    @Override
                    public void onResponse(Call<List<AddChallengeResponseModel>> call,
                                           Response<List<AddChallengeResponseModel>> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // A null body throws here. An empty list goes to the else branch,
                            // where get(0) throws. Both end in the catch, which shows the server
                            // error alert.
                            if (response.body().size() > 0) {
                                showRequestSuccessDialog("Success", response.body().get(0)
                                        .getMessage(), "Okay", DIALOG_ADD_CHALLENGE_SUCCESS_CODE);
                                // Every message except "No dyet cash" leads to a local history row
                                // and a sync, even for free challenges.
                                if (!response.body().get(0).getMessage().equals("No dyet cash")) {
                                    Calendar c = Calendar.getInstance();
                                    System.out.println("Current time => " + c.getTime());
                                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                                    String formattedDate = df.format(c.getTime());
                                    Date todayDate = null;
                                    double cash = 0;
                                    try {
                                        // A free challenge's hidden, empty amount fails to parse
                                        // and leaves cash at 0. A dyet amount of 3 is stored as
                                        // -3.0.
                                        cash = Double.parseDouble(edAmount.getText().toString());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    String newDateString = null;
                                    try {
                                        // Parsing the formatted date back gives local midnight of
                                        // the current day. If parsing failed, todayDate would stay
                                        // null.
                                        todayDate = df.parse(formattedDate);
                                        newDateString = df.format(todayDate);
                                        System.out.println(newDateString);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // The value lies in 100 to 100099.
                                    int random = new Random().nextInt(100000) + 100;
                                    StepsHistory stepsHistory = new StepsHistory();
                                    // The amount is passed negated, together with the
                                    // CHALLENGE_ADDED constant.
                                    stepsHistory.insertRow(todayDate, random, 0.0, -cash, 0,
                                            Constants.CHALLENGE_ADDED,
                                            false
                                    );
                                    stepsHistory.save();

                                    //  Syncs the pending rows shortly after saving.
                                    Handler handler = new Handler();
                                    // The handler is created on the main thread here, so
                                    // syncDbToServer and the progress dialog it opens run there
                                    // too.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            syncDbToServer();
                                        }
                                    }, 500);
                                }
                            } else {
                                // Only reached with an empty list, where get(0) throws and the
                                // catch shows the error alert instead of this toast.
                                Toast.makeText(ChooseChallengeActivity.this,
                                        response.body().get(0).getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while reading the response or saving the row offers a
                            // retry of the add request itself.
                            showServerErrorAlert(API_ADD_CHALLENGE_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AddChallengeResponseModel>> call,
                                          Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        // Transport failures offer the same add-challenge retry as a bad response.
                        showServerErrorAlert(API_ADD_CHALLENGE_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_ADD_CHALLENGE_CODE);
            }
        } else {
            showNoInternetAlert(API_ADD_CHALLENGE_CODE);
        }
    }

    //  Api call for uploading steps to server.
    private void callSyncStepsToDbApi() {
        // Same pattern as the add call, but the body is the JSON stored in jsonInString rather
        // than a multipart map.
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<SyncStepsToserverResponseModel> call =
                        apiService.syncStepsToServer(appPrefes.getData(Constants.USER_ID),
                                jsonInString);
                call.enqueue(new Callback<SyncStepsToserverResponseModel>() {
                    @Override
                    public void onResponse(Call<SyncStepsToserverResponseModel> call,
                                           Response<SyncStepsToserverResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // If the status is false no row is marked, and the alert lets the user
                            // resend the same stored payload.
                            if (response.body().isStatus()) {
                                // Only the rows sent, as they were sent, are marked. It executes
                                // asynchronously.
                                for (StepsHistory row : sentRows) {
                                    // A row is only marked when both its id and its steps still
                                    // equal the values that were sent.
                                    SQLite.update(StepsHistory.class)
                                            .set(StepsHistory_Table.syncStatus.eq(true))
                                            .where(StepsHistory_Table.id.eq(row.id)).and(StepsHistory_Table.steps.eq(row.steps))
                                            .async()
                                            .execute();
                                }
                            } else {
                                showServerErrorAlert(API_SYNC_STEPS_TO_SERVER_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_SYNC_STEPS_TO_SERVER_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SyncStepsToserverResponseModel> call,
                                          Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_SYNC_STEPS_TO_SERVER_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_SYNC_STEPS_TO_SERVER_CODE);
            }
        } else {
            showNoInternetAlert(API_SYNC_STEPS_TO_SERVER_CODE);
        }
    }

    /*
     *  Called in case of retry in case of error occurrence.
     */
    @Override
    public void retryApiCall(int apiCode) {
        // The base class runs first. Unknown codes fall through and do nothing more here.
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_ADD_CHALLENGE_CODE:
                // Re-reads the form views, so edits made since the failure are sent with the
                // retry.
                callAddChallengeApi();
                break;
            case API_SYNC_STEPS_TO_SERVER_CODE:
                // Reuses jsonInString and sentRows unchanged, so no new rows are picked up by a
                // retry.
                callSyncStepsToDbApi();
                break;
        }
    }

    /*
     *  Called on click of positive button in success alert.
     */
    @Override
    public void onSuccessDialogClick(int apiCode) {
        super.onSuccessDialogClick(apiCode);
        switch (apiCode) {
            case DIALOG_ADD_CHALLENGE_SUCCESS_CODE:
                // Other dialog codes leave the screen open.
                finish();
                break;
        }
    }
}

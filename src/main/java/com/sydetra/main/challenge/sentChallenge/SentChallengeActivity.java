/*
 * Shows one challenge the user sent, using the Intent's "Status" string and its "Details" entity,
 * and lets the user mark a replied challenge as completed or not completed. onCreate colours the
 * status label, then setValues fills in the texts and decides which panels and buttons are
 * visible. Each of the two buttons sets acceptOrReject and calls the reply-status API. After a
 * successful "notcompleted" call, a StepsHistory row is saved, and half a second later
 * syncDbToServer sends every unsynced row through callSyncStepsToDbApi, which marks those rows
 * synced on success. Failed calls raise alerts tagged with a request code, and retryApiCall maps
 * that code back to the call to repeat.
 */
package com.sydetra.main.challenge.sentChallenge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.AcceptOrRejectChallengeResponseModel;
import com.sydetra.utils.retrofit.responseModels.SyncStepsToserverResponseModel;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SentChallengeActivity extends LMTBaseActivity {

    /**
     * Request codes passed to the error and no-internet alerts; retryApiCall switches on these
     * same values to know which call to repeat.
     */
    public static final int API_ACCEPT_OR_REJECT_CHALLENGES_CODE = 101;
    public static final int API_SYNC_STEPS_TO_SERVER_CODE = 102;

    /**
     * Raw status from the Intent; onCreate uses it only for the label text and colour, while
     * setValues decides visibility from the entity's own getC_status().
     */
    String status = "";

    @BindView(R.id.llButtonsLayout)  LinearLayout llButtonsLayout;
    @BindView(R.id.tvStatus)  TextView tvStatus;
    @BindView(R.id.referenceCard2)  CardView referenceCard2;
    @BindView(R.id.responseCard)  CardView responseCard;

    @BindView(R.id.tvTitle)  TextView tvTitle;
    @BindView(R.id.tvChallenged)  TextView tvChallenged;
    @BindView(R.id.tvMessage)  TextView tvMessage;
    @BindView(R.id.imgPreview)  ImageView imgPreview;

    @BindView(R.id.imgPreviewResponse)  ImageView imgPreviewResponse;
    @BindView(R.id.tvMessageResponse)  TextView tvMessageResponse;
    @BindView(R.id.llResponse)  LinearLayout llResponse;
    @BindView(R.id.tvComplete)  ImageView tvComplete;
    @BindView(R.id.tvCancel)  ImageView tvCancel;
    /**
     * Challenge shown on this screen; every click handler and API call reads its id, video,
     * replies and amount.
     */
    private ViewAllChallengesResponseModel.DataEntity viewAllChallengesResponseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sent_challenge_activity);
        ButterKnife.bind(this);


        // Statuses other than the six compared below keep the label's default colour; the label
        // shows the status upper-cased, e.g. "pending" becomes "PENDING".
        status = getIntent().getStringExtra("Status");
        tvStatus.setText(status.toUpperCase());

        // For "completed" the response card replaces referenceCard2; the buttons made visible here
        // are hidden again by setValues, because "completed" is in its hide list.
        if(status.equals("completed")){
            referenceCard2.setVisibility(View.GONE);
            llButtonsLayout.setVisibility(View.VISIBLE);
            responseCard.setVisibility(View.VISIBLE);

            tvStatus.setTextColor(getResources().getColor(R.color.green));

        }

        if(status.equals("notcompleted")){
            tvStatus.setTextColor(getResources().getColor(R.color.orange));
        }

        if(status.equals("pending")){
            tvStatus.setTextColor(getResources().getColor(R.color.orange));
        }

        if(status.equals("accepted")){
            tvStatus.setTextColor(getResources().getColor(R.color.blueDark));
        }

        if(status.equals("replied")){
            tvStatus.setTextColor(getResources().getColor(R.color.blueDark));
        }

        if(status.equals("rejected")){
            tvStatus.setTextColor(getResources().getColor(R.color.red));
        }


        // The "Details" extra must hold a DataEntity; any other type fails here with a
        // ClassCastException before setValues runs.
        viewAllChallengesResponseModel = (ViewAllChallengesResponseModel.DataEntity) getIntent().getExtras().get("Details");
        setValues();

    }

    /**
     * Must run after the entity is loaded in onCreate. Checked case by case, the buttons end up
     * visible only for status "replied" on a challenge that is not expired: the first block shows
     * them for replied, completed and notcompleted, the second hides them for every listed status
     * except replied, and expiry hides them again.
     */
    private void setValues() {

        // Count and title are joined with a space, e.g. count 10 and title "Steps" give "10
        // Steps".
        tvTitle.setText(viewAllChallengesResponseModel.getC_count() + " "+viewAllChallengesResponseModel.getC_title());
        // The "" + prefix turns the creator id into a String so it can be compared with the stored
        // user id; tvChallenged is only filled when the current user created the challenge.
        if(("" + viewAllChallengesResponseModel.getC_created_by()).equals(appPrefes.getData(Constants.USER_ID))) {
            tvChallenged.setText("Challenged For : "+viewAllChallengesResponseModel.getU_name());
        }
        tvMessage.setText(viewAllChallengesResponseModel.getC_message());


        // The preview icon appears only when the video string contains ".mp4"; otherwise
        // imgPreviewClick cannot be reached.
        if(viewAllChallengesResponseModel.getVideo().contains(".mp4")) {
            imgPreview.setVisibility(View.VISIBLE);
        } else {
            imgPreview.setVisibility(View.GONE);
        }

        if(viewAllChallengesResponseModel.getC_status().equals("replied") ||
                viewAllChallengesResponseModel.getC_status().equals("completed") ||
                viewAllChallengesResponseModel.getC_status().equals("notcompleted")) {
            llResponse.setVisibility(View.VISIBLE);

            llButtonsLayout.setVisibility(View.VISIBLE);

            // Shows only the first reply, so these three statuses require getReplays() to hold at
            // least one entry.
            tvMessageResponse.setText(viewAllChallengesResponseModel.getReplays().get(0).getCr_mesage());
        }

        if(viewAllChallengesResponseModel.getC_status().equals("pending") ||
                viewAllChallengesResponseModel.getC_status().equals("completed") ||
                viewAllChallengesResponseModel.getC_status().equals("notcompleted") ||
                viewAllChallengesResponseModel.getC_status().equals("accepted") ||
                viewAllChallengesResponseModel.getC_status().equals("rejected")) {
            llButtonsLayout.setVisibility(View.GONE);
        }

        if(viewAllChallengesResponseModel.getC_expired().equals("expired")) {
            llButtonsLayout.setVisibility(View.GONE);
            // Appends to the label set in onCreate, e.g. "REPLIED - Expired".
            tvStatus.setText(tvStatus.getText().toString()+" - Expired");
        }
    }
    @OnClick(R.id.imgPreview)
    public void imgPreviewClick() {
        // The challenge video string is used as a full URI, while the reply video below is
        // prefixed with Constants.VIDEO_URL. setDataAndType replaces the constructor's data and
        // adds the video/mp4 type so a video player handles the Intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewAllChallengesResponseModel.getVideo()));
        intent.setDataAndType(Uri.parse(viewAllChallengesResponseModel.getVideo()), "video/mp4");
        startActivity(intent);
    }

    @OnClick(R.id.imgPreviewResponse)
    public void imgPreviewResponseClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.VIDEO_URL+viewAllChallengesResponseModel.getReplays().get(0).getCr_video()));
        intent.setDataAndType(Uri.parse(Constants.VIDEO_URL+viewAllChallengesResponseModel.getReplays().get(0).getCr_video()), "video/mp4");
        startActivity(intent);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvComplete)
    public void tvCompleteClick() {
        // The field is set before the call because onResponse reads it to choose the label text
        // and whether to record a row.
        acceptOrReject = "completed";
        callAcceptOrRejectChallengesApi();


    }

    @OnClick(R.id.tvCancel)
    public void tvCancelClick() {
        // "notcompleted" is the value sent to the server; on success the label reads "REJECTED"
        // and a StepsHistory row is saved.
        acceptOrReject = "notcompleted";
        callAcceptOrRejectChallengesApi();

    }

    /**
     * Set together with sentRows by syncDbToServer and reused unchanged when callSyncStepsToDbApi
     * is retried.
     */
    private String jsonInString;
    /**
     * The exact rows serialized into jsonInString; the success callback marks only these as
     * synced.
     */
    private List<StepsHistory> sentRows;

    /**
     * Collects every unsynced StepsHistory row and starts the upload only when there is at least
     * one. The date formatting and parsing at the top only print to the console and do not affect
     * the query.
     */
    private void syncDbToServer() {

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        int hours = c.get(Calendar.HOUR_OF_DAY);

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());

        try {
            Date todayDate = df.parse(formattedDate);
            String newDateString = df.format(todayDate);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Rows not yet sent to the server, newest first
        List<StepsHistory> itemList = SQLite.select()
                .from(StepsHistory.class).where(StepsHistory_Table.syncStatus.eq(false))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();

        // With no unsynced rows, no request is made and jsonInString and sentRows keep their
        // previous values.
        if(itemList.size() > 0) {

            Gson gson = new Gson();
            jsonInString = gson.toJson(itemList);
            sentRows = itemList;

            System.out.println("Json: " + jsonInString);
            callSyncStepsToDbApi();
        }

    }

    /**
     * Defaults to "completed"; the two click handlers overwrite it before each call.
     */
    private String acceptOrReject = "completed";
    /**
     * Sends acceptOrReject for this challenge, e.g. c_id 42 posts to "challange/reply/status/42".
     * It checks connectivity first; without it, the no-internet alert is shown and nothing is
     * sent.
     */
    private void callAcceptOrRejectChallengesApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<AcceptOrRejectChallengeResponseModel> call = apiService.acceptOrRejectChallenge("challange/reply/status/"+viewAllChallengesResponseModel.getC_id(), acceptOrReject);
                call.enqueue(new Callback<AcceptOrRejectChallengeResponseModel>() {
                    @Override
                    public void onResponse(Call<AcceptOrRejectChallengeResponseModel> call, Response<AcceptOrRejectChallengeResponseModel> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            // A missing body (for example, on an HTTP error status) throws inside
                            // this try and is reported through the server error alert, as any
                            // other exception is.
                            if (response.body().isStatus()) {


                                showRequestSuccessDialog("Success", "Response sent successfully", "Okay", 1);
                                llButtonsLayout.setVisibility(View.GONE);

                                if(acceptOrReject.equals("completed")) {
                                    tvStatus.setText("COMPLETED");
                                } else {
                                    tvStatus.setText("REJECTED");
                                    // Formatting and re-parsing as MM/dd/yyyy drops the time of
                                    // day, so startDate is today at local midnight; if parsing
                                    // failed it would stay null and be passed as null.
                                    Calendar c = Calendar.getInstance();
                                    System.out.println("Current time => " + c.getTime());

                                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                                    String formattedDate = df.format(c.getTime());


                                    Date startDate = null;

                                    double cash = 0;

                                    try {
                                        // A c_amount that is not numeric leaves cash at 0 rather
                                        // than stopping the save.
                                        cash = Double.parseDouble(viewAllChallengesResponseModel.getC_amount());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        startDate = df.parse(formattedDate);
                                        String newDateString = df.format(startDate);
                                        System.out.println(newDateString);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                    Random rand = new Random();

                                    // nextInt(100000) gives 0 to 99999, so random falls between
                                    // 100 and 100099 inclusive.
                                    int random = rand.nextInt(100000) + 100;


                                    StepsHistory stepsHistory = new StepsHistory();
                                    // The row is stored with sync flag false, so the
                                    // syncDbToServer query below picks it up.
                                    stepsHistory.insertRow(startDate, random, 0, cash, 0, Constants.CHALLENGE_NOT_COMPLETED, false);
                                    stepsHistory.save();

                                    // The Handler is tied to the looper of the thread running this
                                    // callback (the main thread for Retrofit on Android), so
                                    // syncDbToServer runs there 500 ms after the save.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            syncDbToServer();
                                        }
                                    }, 500);

                                }
                            } else {
                                // The server's message is shown as-is; the "" + prefix prints
                                // "null" rather than throwing if the message is missing.
                                Toast.makeText(SentChallengeActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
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

    /**
     * Relies on syncDbToServer having set jsonInString and sentRows first; it uploads them for the
     * stored user id.
     */
    private void callSyncStepsToDbApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<SyncStepsToserverResponseModel> call = apiService.syncStepsToServer(appPrefes.getData(Constants.USER_ID), jsonInString);
                call.enqueue(new Callback<SyncStepsToserverResponseModel>() {
                    @Override
                    public void onResponse(Call<SyncStepsToserverResponseModel> call, Response<SyncStepsToserverResponseModel> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.body().isStatus()) {
                                // This marks only the rows sent in jsonInString, as they were sent.
                                // It runs off the main thread.
                                for (StepsHistory row : sentRows) {
                                    // The match also requires the row's steps to be unchanged, so
                                    // a row whose steps changed after it was sent stays unsynced
                                    // and goes in the next batch.
                                    SQLite.update(StepsHistory.class).set(StepsHistory_Table.syncStatus.eq(true))
                                            .where(StepsHistory_Table.id.eq(row.id)).and(StepsHistory_Table.steps.eq(row.steps)).async().execute();
                                }
                            } else {
                                // A false status leaves every sent row unsynced, so the next
                                // syncDbToServer sends those rows again.
                                showServerErrorAlert(API_SYNC_STEPS_TO_SERVER_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_SYNC_STEPS_TO_SERVER_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SyncStepsToserverResponseModel> call, Throwable t) {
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

    /**
     * Runs the base handling first, then repeats the call matching the code; unknown codes only
     * get the base handling.
     */
    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_ACCEPT_OR_REJECT_CHALLENGES_CODE:
                callAcceptOrRejectChallengesApi();
                break;
            case API_SYNC_STEPS_TO_SERVER_CODE:
                callSyncStepsToDbApi();
                break;
        }
    }
}

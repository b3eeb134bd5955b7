/*
 * Shows one deal passed in by intent, collects a delivery address and places a purchase, keeping
 * locally stored step history rows in step with the server. onCreate binds the views, wires the
 * validator, initialises DBFlow, fills the deal fields and then uploads every unsynced
 * StepsHistory row. The buy card works in two taps: the first reveals the address form, and the
 * second validates it and, on success, calls the purchase endpoint. A successful purchase saves a
 * new unsynced "redeem" row and re-runs the upload, and isPurchaseCompleted makes that upload's
 * success close the screen. Failed calls show alerts whose code retryApiCall routes back to the
 * matching call.
 */
package com.sydetra.main.deals.dealDetails;

import android.content.Context;
import android.os.Bundle;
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
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.PurchaseDealApi;
import com.sydetra.utils.retrofit.responseModels.SyncStepsToserverResponseModel;
import com.sydetra.utils.retrofit.responseModels.ViewDealsResponseModel;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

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

public class DealsDetailsActivity extends LMTBaseActivity implements Validator.ValidationListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetails)
    TextView tvDetails;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.img)
    ImageView img;
    @NotEmpty(trim = true)
    @BindView(R.id.edName)
    EditText edName;
    @Email
    @BindView(R.id.edEmail)
    EditText edEmail;
    @NotEmpty(trim = true)
    @BindView(R.id.edAddressLine1)
    EditText edAddressLine1;
    @BindView(R.id.edAddressLine2)
    EditText edAddressLine2;
    @NotEmpty(trim = true)
    @BindView(R.id.edCity)
    EditText edCity;
    @NotEmpty(trim = true)
    @BindView(R.id.edState)
    EditText edState;
    @NotEmpty(trim = true)
    @BindView(R.id.edCountry)
    EditText edCountry;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;

    /**
     * Deal read from the intent in setValues; its id and amount are sent with the purchase, and
     * the amount is recorded as the redeemed value.
     */
    private ViewDealsResponseModel.DealsEntity dealsEntity;
    /**
     * JSON of the rows picked by the latest syncDbToServer run; callSyncStepsToDbApi, including a
     * retry, sends this last value.
     */
    private String jsonInString = "";
    /**
     * Rows serialised into jsonInString; only these are marked synced after a successful upload,
     * so a row saved after the query stays unsynced until the next upload.
     */
    private List<StepsHistory> sentRows;
    private Date todayDate = null;
    /**
     * Set once a purchase succeeds; tells the next successful upload to finish the activity.
     */
    private boolean isPurchaseCompleted = false;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deals_details_activity);
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // DBFlow must be initialised before syncDbToServer queries the database on the next lines.
        FlowManager.init(new FlowConfig.Builder(this).build());
        setValues();
        syncDbToServer();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setValues() {
        // Requires the launching intent to carry a deal under "Details"; otherwise this line or
        // the following ones throw a NullPointerException.
        dealsEntity = (ViewDealsResponseModel.DealsEntity) getIntent().getExtras().get("Details");
        tvTitle.setText(dealsEntity.getD_name());
        tvDetails.setText(dealsEntity.getD_details());
        tvAmount.setText("" + dealsEntity.getD_amount());
        Picasso.get().load(Constants.DEAL_URL + dealsEntity.getD_image()).placeholder(R.mipmap.noimage).error(R.mipmap.noimage)
                .into(img);
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.cardBuy)
    public void cardBuyClick() {
        // The button label doubles as the state. Only the text "PURCHASE" triggers validation; any
        // other label reveals the address form and switches to "PURCHASE", so a purchase needs a
        // second tap.
        if (tvBuy.getText().toString().equals("PURCHASE")) {
            validator.validate();
        } else {
            llAddress.setVisibility(View.VISIBLE);
            tvBuy.setText("PURCHASE");
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only when every annotated field passes, so the purchase request always carries
        // the required fields non-empty.
        callPurchaseDealApi();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field gets its own message: an EditText shows it inline, and any other view
        // falls back to a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void syncDbToServer() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        todayDate = null;
        try {
            todayDate = df.parse(formattedDate);
            String newDateString = df.format(todayDate);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Picks every row not yet synced, newest date first; the false argument sorts descending.
        List<StepsHistory> itemList = SQLite.select().from(StepsHistory.class)
                .where(StepsHistory_Table.syncStatus.eq(false))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();
        // With no unsynced rows no request is made, and jsonInString and sentRows keep their
        // previous values.
        if (itemList.size() > 0) {
            Gson gson = new Gson();
            jsonInString = gson.toJson(itemList);
            sentRows = itemList;
            System.out.println("Json: " + jsonInString);
            callSyncStepsToDbApi();
        }
    }

    /**
     * Tag for the upload's alerts; retryApiCall maps it back to callSyncStepsToDbApi.
     */
    public static final int API_SYNC_STEPS_TO_SERVER_CODE = 101;

    private void callSyncStepsToDbApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // Sends the stored user id with the JSON built by syncDbToServer, so that method
                // must have run first.
                Call<SyncStepsToserverResponseModel> call = apiService.syncStepsToServer(appPrefes.getData(Constants.USER_ID), jsonInString);
                call.enqueue(new Callback<SyncStepsToserverResponseModel>() {
                    @Override
                    public void onResponse(Call<SyncStepsToserverResponseModel> call, Response<SyncStepsToserverResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                // Each row is matched by both id and steps, so a row whose steps
                                // changed after the query stays unsynced. The updates run
                                // asynchronously and are not awaited before finish().
                                for (StepsHistory row : sentRows) {
                                    SQLite.update(StepsHistory.class)
                                            .set(StepsHistory_Table.syncStatus.eq(true))
                                            .where(StepsHistory_Table.id.eq(row.id)).and(StepsHistory_Table.steps.eq(row.steps))
                                            .async().execute();
                                }
                                // After a purchase this closes the screen; an upload started from
                                // onCreate leaves it open.
                                if (isPurchaseCompleted) {
                                    finish();
                                }
                            } else {
                                // A false status leaves every row unsynced, so a retry resends the
                                // same jsonInString.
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


    public static final int API_PURCHASE_DEAL_CODE = 102;

    private void callPurchaseDealApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<PurchaseDealApi> call = apiService.purchaseDeal(appPrefes.getData(Constants.USER_ID), "" + dealsEntity.getD_id(),
                        edName.getText().toString(), edEmail.getText().toString(), edAddressLine1.getText().toString() + ", " +
                                edAddressLine2.getText().toString() + ", " + edCity.getText().toString() + ", "
                                + edState.getText().toString() + ", " + edCountry.getText().toString(), "" + dealsEntity.getD_amount());
                call.enqueue(new Callback<PurchaseDealApi>() {
                    @Override
                    public void onResponse(Call<PurchaseDealApi> call, Response<PurchaseDealApi> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                // The server's message is shown for both outcomes; only a true
                                // status records the redemption.
                                Toast.makeText(DealsDetailsActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                // Formatting and re-parsing with MM/dd/yyyy drops the time of day,
                                // so startDate is midnight of the current day; if parsing fails it
                                // stays null and is passed on as null.
                                final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                                Calendar c = Calendar.getInstance();
                                System.out.println("Current time => " + c.getTime());
                                int hour = c.get(Calendar.HOUR_OF_DAY);
                                String formattedDate = df.format(c.getTime());
                                Date startDate = null;
                                try {
                                    startDate = df.parse(formattedDate);
                                    String newDateString = df.format(startDate);
                                    System.out.println(newDateString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // nextInt(100000) gives 0 to 99999, so the id ranges from 100 to
                                // 100099. It is random and is not checked against existing rows.
                                int insID = new Random().nextInt(100000) + 100;
                                StepsHistory stepsHistory = new StepsHistory();
                                // Record the redeemed amount as a negative, not yet synced entry
                                stepsHistory.insertRow(startDate, insID, 0.0, -dealsEntity.getD_amount(), 0, "redeem", false);
                                stepsHistory.save();
                                // The flag is set before the upload so that its success finishes
                                // the activity. The new row is unsynced, so that upload includes
                                // it.
                                isPurchaseCompleted = true;
                                syncDbToServer();
                            } else {
                                Toast.makeText(DealsDetailsActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // This also covers a null body; the alert's retry re-sends the whole
                            // purchase request.
                            e.printStackTrace();
                            showServerErrorAlert(API_PURCHASE_DEAL_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseDealApi> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_PURCHASE_DEAL_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_PURCHASE_DEAL_CODE);
            }
        } else {
            showNoInternetAlert(API_PURCHASE_DEAL_CODE);
        }
    }


    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_SYNC_STEPS_TO_SERVER_CODE:
                callSyncStepsToDbApi();
                break;
            case API_PURCHASE_DEAL_CODE:
                callPurchaseDealApi();
                break;
        }
    }
}

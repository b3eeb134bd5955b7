/*
 * Signs a user in by phone. After a length check, the typed number and selected country code seed
 * an Account Kit phone verification, and for a verified account the number is sent to the login
 * API together with the stored push token. A successful login saves the user's profile in
 * preferences and chains into a second request that copies past step records into the local
 * StepsHistory table, which onCreate empties first, then opens HomeActivity. Request failures show
 * alerts tagged with an API code, and retryApiCall uses that code to repeat the matching request.
 */
package com.sydetra.preLogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.LoginResponseModel;
import com.sydetra.utils.retrofit.responseModels.SyncStepsFromServerResponseModel;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.accountkit.ui.UIManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends LMTBaseActivity {
    /**
     * Tags passed to the error and no-internet alerts so retryApiCall knows which request to
     * repeat: 101 is the login, 102 the step sync.
     */
    public final static int API_LOGIN_CODE = 101;
    public final static int API_SYNC_SERVER_TO_DB_CODE = 102;

    /**
     * Identifies the account-doesn't-exist dialog shown when the server rejects the login.
     */
    public final static int DIALOG_LOGIN_FAILED_CODE = 201;

    /**
     * Request code for the Account Kit screen; onActivityResult ignores results that carry any
     * other code.
     */
    public static int APP_REQUEST_CODE = 99;

    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.codePicker)
    CountryCodePicker codePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);

        setUpAccountKit();
        // Runs on every creation, so the device token is saved to preferences before any login
        // request reads it back.
        getDeviceToken();

        // DBFlow must be initialised before the table is touched; emptying it means the rows
        // inserted by the post-login sync are the only ones present, and a failed delete is only
        // logged.
        FlowManager.init(new FlowConfig.Builder(this).build());
        try {
            Delete.table(StepsHistory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDeviceToken() {
        // The token is read from Firebase and saved under DEVICE_TOKEN; callLoginApi later takes
        // it from preferences, not from Firebase.
        Log.d("Firebase", "token " + FirebaseInstanceId.getInstance().getToken());
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        appPrefes.SaveData(Constants.DEVICE_TOKEN, deviceToken);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.tvSignUpText)
    public void tvSignUpTextClick() {
        Intent passIntent = new Intent(this, SignUpActivity.class);
        startActivity(passIntent);
    }

    @OnClick(R.id.tvSignIn)
    public void tvSignInClick() {
        // Only the character count is checked: seven characters such as 1234567 get an inline
        // error, while eight or more go on to verification whatever they contain.
        if (edPhone.getText().toString().length() < 8) {
            edPhone.setError("Enter a valid mobile number");
        } else {
            phoneLogin();
        }
    }


    private void setUpAccountKit() {
        AccountKit.getCurrentAccessToken();
    }

    public void phoneLogin() {

        // Builds an Account Kit phone login that returns an access token, pre-fills the number
        // from the country picker and the text field, and tints the screen with colorPrimaryLite;
        // the outcome comes back in onActivityResult under APP_REQUEST_CODE.
        final Intent intent = new Intent(this, AccountKitActivity.class);

        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =

                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);

        final PhoneNumber phoneNumber = new PhoneNumber(

                codePicker.getSelectedCountryCode(), edPhone.getText().toString(), "");

        configurationBuilder.setInitialPhoneNumber(phoneNumber);

        final UIManager uiManager = new SkinManager(

                SkinManager.Skin.TRANSLUCENT, getResources().getColor(R.color.colorPrimaryLite));

        configurationBuilder.setUIManager(uiManager);

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());

        startActivityForResult(intent, APP_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            // The result is read from the extra Account Kit stores it under; an error is shown as
            // a toast, and a cancelled flow does nothing further.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }

                // The account is fetched to get the phone number Account Kit confirmed, which is
                // then compared with what the user typed.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(final Account account) {
                        final String yourAppUserId = account.getId();
                        com.facebook.accountkit.PhoneNumber phoneNumber = account.getPhoneNumber();
                        if (phoneNumber != null) {
                            final String phoneNumberString = phoneNumber.getPhoneNumber().toString();
                            final String countryCodeString = phoneNumber.getCountryCode().toString();
                            // Both branches log in; when the confirmed number differs from the
                            // typed one, the field is overwritten first because callLoginApi reads
                            // the number from edPhone. Only the number is copied back, so the
                            // picker's country code is sent unchanged, and an account with no
                            // phone number leads to no login at all.
                            if (phoneNumberString.equals(edPhone.getText().toString()) &&
                                    countryCodeString.equals(codePicker.getSelectedCountryCode())) {
                                callLoginApi();
                            } else {
                                edPhone.setText(phoneNumberString);
                                callLoginApi();
                            }
                        }
                    }

                    @Override
                    public void onError(final AccountKitError error) {
                        Toast.makeText(LoginActivity.this, error.getErrorType().getMessage(), Toast.LENGTH_LONG).show();
                    }


                });
            }
        }
    }

    /**
     * Parses a server date string in the US-locale pattern of abbreviated month, day, year,
     * 12-hour time with seconds and an AM/PM marker; if parsing fails, null is returned and passed
     * on to insertRow.
     */
    private Date getDate(String mDate) {
        Date start_date = null;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
        try {
            start_date = sdf.parse(mDate);
            System.out.println(start_date);
        } catch (ParseException e) {
            e.printStackTrace();

            try {
                sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
                start_date = sdf.parse(mDate);
                System.out.println(start_date);
            } catch (ParseException ee) {
                ee.printStackTrace();
            }
        }

        return start_date;
    }

    //call Login Api
    private void callLoginApi() {
        // Without a connection no request is made; the no-internet alert carries API_LOGIN_CODE so
        // a retry calls this method again.
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                // Phone and country code are read from the views at send time, while the device
                // token comes from the preference written in getDeviceToken.
                Call<LoginResponseModel> call = apiService.login(
                        edPhone.getText().toString(),
                        codePicker.getSelectedCountryCode(),
                        Constants.APP_VERSION,
                        appPrefes.getData(Constants.DEVICE_TOKEN),
                        Constants.DEVICE_TYPE
                );

                call.enqueue(new Callback<LoginResponseModel>() {
                    @Override
                    public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                        // The progress dialog is dismissed before the body is inspected, so every
                        // outcome, including the error alert, appears without it.
                        myProgressDialog.dismissProgress();
                        try {
                            // A null body, as Retrofit gives for an unsuccessful HTTP status,
                            // throws here and is caught below, showing the server error alert
                            // instead of the sign-up dialog.
                            if (response.body().isStatus()) {
                                // Profile fields are saved before the step sync starts because
                                // getPreviousStepsFromServerApi builds its request path from the
                                // stored USER_ID.
                                appPrefes.SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
                                appPrefes.SaveData(Constants.USER_ID, "" + response.body().getData().getUser_details().getU_id());
                                appPrefes.SaveData(Constants.USER_NAME, response.body().getData().getUser_details().getU_name());
                                appPrefes.SaveData(Constants.USER_PHONE_NUMBER, response.body().getData().getUser_details().getU_phone());
                                appPrefes.SaveData(Constants.USER_PROFILE_PIC, response.body().getData().getUser_pic_url());
                                appPrefes.SaveIntData(Constants.USER_NOTIFICATION_STATUS, response.body().getData().getUser_details().getU_notification());
                                getPreviousStepsFromServerApi();

                            } else {
                                // A false status keeps the user on this screen with a dialog that
                                // suggests signing up and shows the server's message.
                                showRequestSuccessDialog("Account doesn't exist, please sign up.", response.body().getMessage(), "Close", DIALOG_LOGIN_FAILED_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_LOGIN_CODE);
                        }
                    }


                    @Override
                    public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                        // Log error here since request failed
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_LOGIN_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_LOGIN_CODE);
            }
        } else {
            showNoInternetAlert(API_LOGIN_CODE);
        }
    }


    //call Sync steps Api
    private void getPreviousStepsFromServerApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                // The user id saved by the login call forms the path; a stored id of 42 sends the
                // request to walk/42.
                Call<SyncStepsFromServerResponseModel> call = apiService.syncStepsFromServer(
                        "walk/" + appPrefes.getData(Constants.USER_ID)
                );

                call.enqueue(new Callback<SyncStepsFromServerResponseModel>() {
                    @Override
                    public void onResponse(Call<SyncStepsFromServerResponseModel> call, Response<SyncStepsFromServerResponseModel> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.body().isStatus()) {
                                // Each sync entry becomes one StepsHistory row that is saved at
                                // once, and its steps are added to a running total; entries of 120
                                // and 80 steps give a PRV_STEPS of 200. The last argument to
                                // insertRow is always true for these server rows.
                                int totalSteps = 0;
                                for (int i = 0; i < response.body().getData().getSync_data().size(); i++) {
                                    int newSteps = response.body().getData().getSync_data().get(i).getSteps();
                                    totalSteps = totalSteps + newSteps;
                                    // inserting steps into db
                                    Date mDate = getDate(response.body().getData().getSync_data().get(i).getDate());
                                    int hour = response.body().getData().getSync_data().get(i).getHour();
                                    double distance = response.body().getData().getSync_data().get(i).getDistance();
                                    double cash = response.body().getData().getSync_data().get(i).getCash();
                                    int steps = response.body().getData().getSync_data().get(i).getSteps();
                                    StepsHistory history = new StepsHistory();
                                    history.insertRow(mDate, hour, distance, cash, steps, response.body().getData().getSync_data().get(i).getType(), true);
                                    history.save();
                                }

                                // The total and the synced flag are written only after every row
                                // is saved; an exception partway leaves earlier rows saved but
                                // neither preference written.
                                appPrefes.SaveIntData(Constants.PRV_STEPS, totalSteps);
                                appPrefes.SaveDataBoolean(Constants.IS_SYNCED_FROM_SERVER, true);

                                // finish removes the login screen, so Back from HomeActivity does
                                // not return here.
                                Intent passIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(passIntent);
                                finish();

                            } else {
                                // A false status still opens HomeActivity but stores -1 as
                                // PRV_STEPS and leaves IS_SYNCED_FROM_SERVER unset.
                                appPrefes.SaveIntData(Constants.PRV_STEPS, -1);
                                Intent passIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(passIntent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_SYNC_SERVER_TO_DB_CODE);
                        }
                    }


                    @Override
                    public void onFailure(Call<SyncStepsFromServerResponseModel> call, Throwable t) {
                        // Log error here since request failed
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_SYNC_SERVER_TO_DB_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_SYNC_SERVER_TO_DB_CODE);
            }
        } else {
            showNoInternetAlert(API_SYNC_SERVER_TO_DB_CODE);
        }
    }


    //RETRY API CALL
    @Override
    public void retryApiCall(int apiCode) {
        // Called with the code carried by the error alerts: 101 repeats the login request, 102 the
        // step sync, and any other code gets only the base behaviour.
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_LOGIN_CODE:
                callLoginApi();
                break;

            case API_SYNC_SERVER_TO_DB_CODE:
                getPreviousStepsFromServerApi();
                break;

            default:
                break;
        }
    }
}

package com.sydetra.preLogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.refferal.InstallReferrerReceiver;
import com.sydetra.utils.refferal.SharedPrefManager;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.RegistrationResponseModel;
import com.sydetra.utils.retrofit.responseModels.ValidatePhoneNumberResponseModel;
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
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers a new user: checks that the number is free, verifies it through Account Kit as
 * LoginActivity does, then registers with the referrer that InstallReferrerReceiver stored.
 */
public class SignUpActivity extends LMTBaseActivity {
    public final static int API_VALIDATE_PHONE_CODE = 101;
    public final static int API_REGISTER_CODE = 102;

    public final static int DIALOG_PHONE_EXISTS_CODE = 201;
    public final static int DIALOG_REGISTER_FAILED_CODE = 202;

    public static int APP_REQUEST_CODE = 99;

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.codePicker)
    CountryCodePicker codePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity);
        ButterKnife.bind(this);

        setUpAccountKit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.tvSignUp)
    public void tvSignUpClick() {
        if (edName.getText().toString().trim().length() < 1) {
            edName.setError("Enter your name");
        } else if (edPhone.getText().toString().length() < 8) {
            edPhone.setError("Enter a valid mobile number");
        } else {
            callValidatePhoneApi();
        }
    }

    private void setUpAccountKit() {
        AccountKit.getCurrentAccessToken();
    }

    public void phoneLogin() {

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
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() == null && !loginResult.wasCancelled()) {
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(final Account account) {
                        com.facebook.accountkit.PhoneNumber phoneNumber = account.getPhoneNumber();
                        if (phoneNumber != null) {
                            final String phoneNumberString = phoneNumber.getPhoneNumber().toString();
                            if (!phoneNumberString.equals(edPhone.getText().toString())) {
                                edPhone.setText(phoneNumberString);
                            }
                            callRegisterApi();
                        }
                    }

                    @Override
                    public void onError(final AccountKitError error) {

                    }
                });
            }
        }
    }

    //call Validate Phone Number Api
    private void callValidatePhoneApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                Call<ValidatePhoneNumberResponseModel> call = apiService.validatePhoneNumber(
                        codePicker.getSelectedCountryCode(),
                        edPhone.getText().toString()
                );

                call.enqueue(new Callback<ValidatePhoneNumberResponseModel>() {
                    @Override
                    public void onResponse(Call<ValidatePhoneNumberResponseModel> call, Response<ValidatePhoneNumberResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // status true: the number is free to register.
                            if (response.body().isStatus()) {
                                phoneLogin();
                            } else {
                                showRequestSuccessDialog("Account already exists, please log in.", response.body().getMessage(), "Log in", DIALOG_PHONE_EXISTS_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_VALIDATE_PHONE_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidatePhoneNumberResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_VALIDATE_PHONE_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_VALIDATE_PHONE_CODE);
            }
        } else {
            showNoInternetAlert(API_VALIDATE_PHONE_CODE);
        }
    }

    //call Register Api
    private void callRegisterApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                String referredBy = SharedPrefManager.getSharedPrefs(this).getString(InstallReferrerReceiver.REFERRER, "");

                Call<RegistrationResponseModel> call = apiService.register(
                        edName.getText().toString().trim(),
                        edPhone.getText().toString(),
                        codePicker.getSelectedCountryCode(),
                        referredBy,
                        Constants.APP_VERSION,
                        appPrefes.getData(Constants.DEVICE_TOKEN),
                        Constants.DEVICE_TYPE
                );

                call.enqueue(new Callback<RegistrationResponseModel>() {
                    @Override
                    public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                appPrefes.SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
                                appPrefes.SaveData(Constants.USER_ID, "" + response.body().getData().getUser_details().getU_id());
                                appPrefes.SaveData(Constants.USER_NAME, response.body().getData().getUser_details().getU_name());
                                appPrefes.SaveData(Constants.USER_PHONE_NUMBER, response.body().getData().getUser_details().getU_phone());
                                appPrefes.SaveData(Constants.USER_PROFILE_PIC, response.body().getData().getUser_pic_url());
                                appPrefes.SaveIntData(Constants.USER_NOTIFICATION_STATUS, response.body().getData().getUser_details().getU_notification());
                                // A new user has no steps on the server.
                                appPrefes.SaveIntData(Constants.PRV_STEPS, -1);

                                Intent passIntent = new Intent(SignUpActivity.this, HomeActivity.class);
                                startActivity(passIntent);
                                finish();
                            } else {
                                showRequestSuccessDialog("Sign up failed", response.body().getMessage(), "Close", DIALOG_REGISTER_FAILED_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_REGISTER_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_REGISTER_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_REGISTER_CODE);
            }
        } else {
            showNoInternetAlert(API_REGISTER_CODE);
        }
    }

    //RETRY API CALL
    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_VALIDATE_PHONE_CODE:
                callValidatePhoneApi();
                break;

            case API_REGISTER_CODE:
                callRegisterApi();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccessDialogClick(int apiCode) {
        super.onSuccessDialogClick(apiCode);
        switch (apiCode) {
            case DIALOG_PHONE_EXISTS_CODE:
                Intent passIntent = new Intent(this, LoginActivity.class);
                startActivity(passIntent);
                finish();
                break;

            default:
                break;
        }
    }
}

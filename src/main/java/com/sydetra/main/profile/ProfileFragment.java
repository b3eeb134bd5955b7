/*
 * Each action first stores its inputs in fields, then calls its API method, which shows a progress
 * dialog and enqueues a Retrofit request. On success the method updates both preferences and the
 * view; a false status shows the server's message. Failures and offline cases raise alerts tagged
 * with one of five API codes, and retryApiCall maps that code back to its method, which sends the
 * stored inputs again.
 */
package com.sydetra.main.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.ConnectionDetector;
import com.sydetra.utils.Constants;
import com.sydetra.utils.GetFilePath;
import com.sydetra.utils.LMTFragmentHelper;
import com.sydetra.utils.progress.MyProgressDialog;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.ChangeNameResponseModel;
import com.sydetra.utils.retrofit.responseModels.ChangeProfilePicResponseModel;
import com.sydetra.utils.retrofit.responseModels.GetInTouchResposnseModel;
import com.sydetra.utils.retrofit.responseModels.UpdateMobileResponseModel;
import com.sydetra.utils.retrofit.responseModels.UpdateNotificationStatusResponseModel;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile tab: shows the stored name, number and picture, and lets the user change them, turn
 * notifications on or off and send a get-in-touch message.
 */
public class ProfileFragment extends LMTFragmentHelper {

    /**
     * Codes passed to the alerts and matched in retryApiCall; the five must stay distinct.
     */
    public static final int API_CHANGE_NAME_CODE = 101;
    public static final int API_CHANGE_PROFILE_PIC_CODE = 102;
    public static final int API_UPDATE_NOTIFICATION_STATUS_CODE = 103;
    public static final int API_UPDATE_MOBILE_CODE = 104;
    public static final int API_GET_IN_TOUCH_CODE = 105;

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 1001;

    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.switchNotification)
    Switch switchNotification;

    /**
     * Every API method shows this before sending and dismisses it on each outcome.
     */
    private MyProgressDialog myProgressDialog;
    public ConnectionDetector cd;
    public AppPreferences appPrefes;
    private GetFilePath getFilePath;

    // Values of the last request of each kind, kept so that retryApiCall sends the same again.
    private String newName = "";
    /**
     * Set only after a successful pick; a retry uploads the same file again.
     */
    private File profilePicFile;
    /**
     * 1 is on and 0 is off, as the switch listener sets it.
     */
    private int newNotificationStatus = 0;
    private String newPhone = "";
    private String newCountryCode = "";
    private String touchName = "";
    private String touchPhone = "";
    private String touchEmail = "";
    private String touchDetails = "";

    /**
     * Binding comes first because setValues writes into the bound views; the helpers are made
     * before setValues, which reads appPrefes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        ButterKnife.bind(this, view);
        myProgressDialog = new MyProgressDialog(getActivity());
        cd = new ConnectionDetector(getContext());
        // Preferences are opened under the app name as their store name.
        appPrefes = new AppPreferences(getContext(), getResources().getString(R.string.app_name));
        getFilePath = new GetFilePath(getContext());
        setValues();
        return view;
    }

    /**
     * Fills the views from preferences. The switch gets its stored state before the listener is
     * attached, so this first setChecked sends no request.
     */
    private void setValues() {
        tvName.setText(appPrefes.getData(Constants.USER_NAME));
        tvPhone.setText(appPrefes.getData(Constants.USER_PHONE_NUMBER));
        loadProfilePic();

        switchNotification.setChecked(appPrefes.getIntData(Constants.USER_NOTIFICATION_STATUS) == 1);
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Maps the switch to the stored form: true gives 1, false gives 0.
                int status = b ? 1 : 0;
                // Setting the switch back to the stored status calls this again and sends nothing.
                if (status != appPrefes.getIntData(Constants.USER_NOTIFICATION_STATUS)) {
                    newNotificationStatus = status;
                    callUpdateNotificationStatusApi();
                }
            }
        });
    }

    /**
     * Uses the placeholder while loading and on load errors, and directly when no URL is stored.
     */
    private void loadProfilePic() {
        String url = appPrefes.getData(Constants.USER_PROFILE_PIC);
        // Picasso refuses an empty path.
        if (url.length() > 0) {
            Picasso.get().load(url).placeholder(R.mipmap.user_placeholder).error(R.mipmap.user_placeholder)
                    .into(imgProfile);
        } else {
            imgProfile.setImageResource(R.mipmap.user_placeholder);
        }
    }

    /**
     * Sets the switch to the stored status. After a success the stored value already matches the
     * switch, so nothing changes; after a failure or offline case it flips the user's toggle back.
     */
    private void resetNotificationSwitch() {
        switchNotification.setChecked(appPrefes.getIntData(Constants.USER_NOTIFICATION_STATUS) == 1);
    }

    /**
     * Builds a cancelable, untitled dialog as wide as the screen and as tall as its content, with
     * a transparent window so the layout's own background shows.
     */
    private Dialog createDialog(int layout) {
        Dialog dialog = new Dialog(getContext());
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @OnClick(R.id.tvChangeName)
    public void tvChangeNameClick() {
        final Dialog dialog = createDialog(R.layout.dialog_change_name);
        final EditText edName = dialog.findViewById(R.id.edName);
        TextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        // Prefilled with the stored name for editing.
        edName.setText(appPrefes.getData(Constants.USER_NAME));

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty: three spaces trim to length 0 and are
                // refused. The trimmed text is what gets sent.
                if (edName.getText().toString().trim().length() < 1) {
                    edName.setError("Enter your name");
                } else {
                    newName = edName.getText().toString().trim();
                    // The dialog is not reopened if the call fails; a retry sends newName instead.
                    dialog.dismiss();
                    callChangeNameApi();
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvChangePicture)
    public void tvChangePictureClick() {
        // Lets the user pick an image from any app that offers one; the result returns to
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this picker's result when something was picked; a cancel or an empty result
        // is ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            // The upload builds its body from a File, so the content URI is turned into a path; a
            // null path means it could not be resolved.
            String path = getFilePath.getPath(data.getData());
            if (path != null) {
                profilePicFile = new File(path);
                callChangeProfilePicApi();
            } else {
                Toast.makeText(getContext(), "Could not read the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.tvChangeMobile)
    public void tvChangeMobileClick() {
        final Dialog dialog = createDialog(R.layout.dialog_change_mobile);
        final EditText edPhone = dialog.findViewById(R.id.edPhone);
        final CountryCodePicker codePicker = dialog.findViewById(R.id.codePicker);
        TextView tvSubmit = dialog.findViewById(R.id.tvSubmit);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the untrimmed length is checked: 7 characters are refused, 8 are accepted.
                if (edPhone.getText().toString().length() < 8) {
                    edPhone.setError("Enter a valid mobile number");
                } else {
                    newPhone = edPhone.getText().toString();
                    // The picker's code is read at submit time and sent beside the number.
                    newCountryCode = codePicker.getSelectedCountryCode();
                    dialog.dismiss();
                    callUpdateMobileApi();
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvGetInTouch)
    public void tvGetInTouchClick() {
        final Dialog dialog = createDialog(R.layout.dialog_get_in_touch);
        final EditText edName = dialog.findViewById(R.id.edName);
        final EditText edPhone = dialog.findViewById(R.id.edPhone);
        final EditText edEmail = dialog.findViewById(R.id.edEmail);
        final EditText edDetails = dialog.findViewById(R.id.edDetails);
        TextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        // Name and phone are prefilled and sent as typed; only email and details are checked.
        edName.setText(appPrefes.getData(Constants.USER_NAME));
        edPhone.setText(appPrefes.getData(Constants.USER_PHONE_NUMBER));

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is checked first, so a missing-details error shows only once the email
                // is valid.
                if (!Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString().trim()).matches()) {
                    edEmail.setError("Enter a valid email");
                } else if (edDetails.getText().toString().trim().length() < 1) {
                    edDetails.setError("Enter the details");
                } else {
                    touchName = edName.getText().toString().trim();
                    touchPhone = edPhone.getText().toString().trim();
                    touchEmail = edEmail.getText().toString().trim();
                    touchDetails = edDetails.getText().toString().trim();
                    dialog.dismiss();
                    callGetInTouchApi();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends newName for the stored user id; on a true status it saves the name and updates the
     * label.
     */
    private void callChangeNameApi() {
        // Offline nothing is sent; the alert gets this API's code so it can be retried.
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<ChangeNameResponseModel> call = apiService.changeName(appPrefes.getData(Constants.USER_ID), newName);
                call.enqueue(new Callback<ChangeNameResponseModel>() {
                    @Override
                    public void onResponse(Call<ChangeNameResponseModel> call, Response<ChangeNameResponseModel> response) {
                        // Dismissed first, so every branch below leaves the progress dialog
                        // closed.
                        myProgressDialog.dismissProgress();
                        try {
                            // Retrofit gives a null body for a non-2xx reply, so body() throws
                            // here and the catch shows the server error alert.
                            if (response.body().isStatus()) {
                                appPrefes.SaveData(Constants.USER_NAME, newName);
                                // Retrofit on Android delivers callbacks on the main thread, so
                                // the label can be set directly.
                                tvName.setText(newName);
                            } else {
                                Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(getContext(), API_CHANGE_NAME_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeNameResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(getContext(), API_CHANGE_NAME_CODE);
                    }
                });
            } catch (Exception e) {
                // Catches errors thrown while building or enqueuing, before any callback runs.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(getContext(), API_CHANGE_NAME_CODE);
            }
        } else {
            showNoInternetAlert(getContext(), API_CHANGE_NAME_CODE);
        }
    }

    /**
     * Uploads profilePicFile with the user id as one multipart request; on success it stores the
     * server's new picture URL and reloads the image.
     */
    private void callChangeProfilePicApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                // Gives each upload its own file name: a draw of 12345 names it
                // PROFILEPIC12345.jpg. The range is 0 to 999999998.
                int fileSuffix = new Random().nextInt(999999999);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                RequestBody file = RequestBody.create(MediaType.parse("image/*"), profilePicFile);
                // The quote in the key closes the part's name and adds a filename attribute.
                map.put("profile_pic\"; filename=\"PROFILEPIC" + fileSuffix + ".jpg", file);
                // The user id goes as a text part of the same multipart request.
                RequestBody userId = RequestBody.create(MediaType.parse("text/plain"),
                        appPrefes.getData(Constants.USER_ID));
                map.put("user_id", userId);

                Call<ChangeProfilePicResponseModel> call = apiService.changeProfilePic(map);
                call.enqueue(new Callback<ChangeProfilePicResponseModel>() {
                    @Override
                    public void onResponse(Call<ChangeProfilePicResponseModel> call, Response<ChangeProfilePicResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                // The stored URL is replaced before loadProfilePic, which reads it
                                // back from preferences.
                                appPrefes.SaveData(Constants.USER_PROFILE_PIC, response.body().getData().getUser_pic_url());
                                loadProfilePic();
                            } else {
                                Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(getContext(), API_CHANGE_PROFILE_PIC_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeProfilePicResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(getContext(), API_CHANGE_PROFILE_PIC_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(getContext(), API_CHANGE_PROFILE_PIC_CODE);
            }
        } else {
            showNoInternetAlert(getContext(), API_CHANGE_PROFILE_PIC_CODE);
        }
    }

    /**
     * Sends newNotificationStatus and, on every path, leaves the switch showing the stored status:
     * the new one after success, the old one otherwise.
     */
    private void callUpdateNotificationStatusApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The status goes in the path: user id 42 turning notifications on gives
                // user/settings/notification/42/1.
                String url = "user/settings/notification/" + appPrefes.getData(Constants.USER_ID) + "/" + newNotificationStatus;
                Call<UpdateNotificationStatusResponseModel> call = apiService.updateNotificationStatus(url);
                call.enqueue(new Callback<UpdateNotificationStatusResponseModel>() {
                    @Override
                    public void onResponse(Call<UpdateNotificationStatusResponseModel> call, Response<UpdateNotificationStatusResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                // Saved before the reset, so the switch is set to the value just
                                // stored.
                                appPrefes.SaveIntData(Constants.USER_NOTIFICATION_STATUS, newNotificationStatus);
                                resetNotificationSwitch();
                            } else {
                                // A refused change puts the switch back to the old stored status.
                                resetNotificationSwitch();
                                Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetNotificationSwitch();
                            showServerErrorAlert(getContext(), API_UPDATE_NOTIFICATION_STATUS_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateNotificationStatusResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        resetNotificationSwitch();
                        showServerErrorAlert(getContext(), API_UPDATE_NOTIFICATION_STATUS_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                resetNotificationSwitch();
                showServerErrorAlert(getContext(), API_UPDATE_NOTIFICATION_STATUS_CODE);
            }
        } else {
            // Offline no reply will confirm the toggle, so it is undone at once.
            resetNotificationSwitch();
            showNoInternetAlert(getContext(), API_UPDATE_NOTIFICATION_STATUS_CODE);
        }
    }

    /**
     * Sends the country code and number for the stored user id; on success only the number is
     * stored and shown.
     */
    private void callUpdateMobileApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<UpdateMobileResponseModel> call = apiService.updateMobile(appPrefes.getData(Constants.USER_ID), newCountryCode, newPhone);
                call.enqueue(new Callback<UpdateMobileResponseModel>() {
                    @Override
                    public void onResponse(Call<UpdateMobileResponseModel> call, Response<UpdateMobileResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.body().isStatus()) {
                                appPrefes.SaveData(Constants.USER_PHONE_NUMBER, newPhone);
                                tvPhone.setText(newPhone);
                            } else {
                                Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(getContext(), API_UPDATE_MOBILE_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateMobileResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(getContext(), API_UPDATE_MOBILE_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(getContext(), API_UPDATE_MOBILE_CODE);
            }
        } else {
            showNoInternetAlert(getContext(), API_UPDATE_MOBILE_CODE);
        }
    }

    /**
     * Sends the contact form values with the stored user id; nothing is stored from the reply.
     */
    private void callGetInTouchApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<GetInTouchResposnseModel> call = apiService.getInTouch(appPrefes.getData(Constants.USER_ID),
                        touchName, touchPhone, touchEmail, touchDetails);
                call.enqueue(new Callback<GetInTouchResposnseModel>() {
                    @Override
                    public void onResponse(Call<GetInTouchResposnseModel> call, Response<GetInTouchResposnseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // The server's message is shown for any parsed reply, whatever its
                            // status.
                            Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(getContext(), API_GET_IN_TOUCH_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetInTouchResposnseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(getContext(), API_GET_IN_TOUCH_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(getContext(), API_GET_IN_TOUCH_CODE);
            }
        } else {
            showNoInternetAlert(getContext(), API_GET_IN_TOUCH_CODE);
        }
    }

    @Override
    public void retryApiCall(int apiCode) {
        // The parent's handling runs first; codes not listed below are ignored.
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_CHANGE_NAME_CODE:
                callChangeNameApi();
                break;
            case API_CHANGE_PROFILE_PIC_CODE:
                callChangeProfilePicApi();
                break;
            case API_UPDATE_NOTIFICATION_STATUS_CODE:
                callUpdateNotificationStatusApi();
                break;
            case API_UPDATE_MOBILE_CODE:
                callUpdateMobileApi();
                break;
            case API_GET_IN_TOUCH_CODE:
                callGetInTouchApi();
                break;
        }
    }
}

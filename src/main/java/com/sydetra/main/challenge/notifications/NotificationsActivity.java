/*
 * Shows the current user's notifications, fetched from the server when the screen opens.
 * callViewNotificationsApi checks connectivity, shows a progress dialog and requests a path built
 * from the stored user id. A response whose status is true fills listView through
 * NotificationsListAdapter, and a false status shows the server message as a toast. Any failure
 * raises an alert tagged with API_VIEW_ALL_NOTIFICATIONS_CODE, and retryApiCall maps that code
 * back to the same request.
 */
package com.sydetra.main.challenge.notifications;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.ViewNotificationsResponseModel;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationsActivity extends LMTBaseActivity {

    /**
     * Tags the alerts raised by this request so retryApiCall can tell which call to repeat.
     */
    public static final int API_VIEW_ALL_NOTIFICATIONS_CODE = 101;
    @BindView(R.id.listView)ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_activity);
        ButterKnife.bind(this);
        callViewNotificationsApi();
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick(){
        finish();
    }

    private void callViewNotificationsApi() {
        if(cd.isConnectingToInternet()){
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The path is the fixed prefix with the stored user id appended, e.g. user id 42
                // gives view/noti/42.
                Call<ViewNotificationsResponseModel> call = apiService.viewNotifications("view/noti/"+appPrefes.getData(Constants.USER_ID));
                call.enqueue(new retrofit2.Callback<ViewNotificationsResponseModel>() {
                    @Override
                    public void onResponse(Call<ViewNotificationsResponseModel> call, Response<ViewNotificationsResponseModel> response) {
                        NotificationsActivity.this.myProgressDialog.dismissProgress();
                        try {
                            // Retrofit's body() is null for an unsuccessful HTTP response, so that
                            // case throws here and lands in the outer catch, which shows the
                            // server error alert.
                            if (response.body().isStatus()) {
                                NotificationsListAdapter notificationsListAdapter = new NotificationsListAdapter(getApplicationContext(),response.body().getNotifications());
                                listView.setAdapter(notificationsListAdapter);
                            } else {
                                try {
                                    Toast.makeText(NotificationsActivity.this,""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_VIEW_ALL_NOTIFICATIONS_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewNotificationsResponseModel> call, Throwable t) {
                        // Network or conversion failures dismiss the progress dialog first, so it
                        // is not left showing behind the error alert.
                        NotificationsActivity.this.myProgressDialog.dismissProgress();
                        System.out.println("t.toString : "+t.toString());
                        showServerErrorAlert(API_VIEW_ALL_NOTIFICATIONS_CODE);
                    }
                });
            }catch (Exception e) {
                // Catches failures while building the client or enqueuing the call, before any
                // callback could run.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_VIEW_ALL_NOTIFICATIONS_CODE);
            }
        } else {
            // Without a connection no request is made, and the alert carries the same code for a
            // retry.
            showNoInternetAlert(API_VIEW_ALL_NOTIFICATIONS_CODE);
        }
    }

    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        // Only code 101 is handled here; other codes get only the base class handling.
        switch (apiCode){
            case API_VIEW_ALL_NOTIFICATIONS_CODE:
                callViewNotificationsApi();
                break;
        }
    }
}

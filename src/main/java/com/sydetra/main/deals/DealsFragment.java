/*
 * Fetches the deals list from the server, shows it in a ListView, and opens a deal's detail screen
 * when a row is tapped. onCreateView inflates and binds the layout, builds the progress dialog,
 * connection checker and preferences, and then starts the fetch at once, so these helpers must
 * exist before callViewDealsApi runs. The list is filled only from the Retrofit callback. On any
 * failure the base class's alert is shown with API_VIEW_ALL_DEALS_CODE, and retryApiCall maps that
 * code back to the same fetch.
 */
package com.sydetra.main.deals;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetra.R;
import com.sydetra.main.deals.dealDetails.DealsDetailsActivity;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.ConnectionDetector;
import com.sydetra.utils.LMTFragmentHelper;
import com.sydetra.utils.progress.MyProgressDialog;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.ViewDealsResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsFragment extends LMTFragmentHelper {

    /**
     * Tag passed to the alerts so that a retry from them comes back to retryApiCall with this
     * value and re-runs the deals fetch.
     */
    public static final int API_VIEW_ALL_DEALS_CODE=101;

    @BindView(R.id.listView)
    ListView listView;
    private MyProgressDialog myProgressDialog;
    public AppPreferences appPrefes;
    public ConnectionDetector cd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.deals_fragment, container, false);
        ButterKnife.bind(this, view);
        myProgressDialog = new MyProgressDialog(getActivity());
        cd = new ConnectionDetector(getContext());
        // The preferences store is keyed by the app name string resource.
        appPrefes = new AppPreferences(getContext(), getResources().getString(R.string.app_name));
        callViewDealsApi();
        return view;
    }

    private void callViewDealsApi() {
        // Offline, no request is made; the no-internet alert carries the same code so its retry
        // can try the fetch again.
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                // Requests the deals endpoint with the fixed argument "deals"; enqueue runs it off
                // the main thread and delivers the result to the callback below.
                Call<ViewDealsResponseModel> call = ApiClient.getClient().create(ApiInterface.class).viewDeals("deals");
                call.enqueue(new Callback<ViewDealsResponseModel>() {
                    @Override
                    public void onResponse(Call<ViewDealsResponseModel> call, final Response<ViewDealsResponseModel> response) {
                        // The dialog is dismissed before anything else, so it closes on every
                        // outcome, including the exception path below.
                        myProgressDialog.dismissProgress();
                        try {
                            // A null body throws here and falls into the catch, which shows the
                            // server error alert. When status is false nothing is shown: the list
                            // stays empty and no alert appears.
                            if (response.body().isStatus()) {

                                DealsListAdapter dealsListAdapter = new DealsListAdapter(getContext(), response.body().getDeals());
                                listView.setAdapter(dealsListAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(getActivity(), DealsDetailsActivity.class);
                                        // Position i indexes the same list given to the adapter,
                                        // so the extra always matches the tapped row; it goes
                                        // under "Details", the key DealsDetailsActivity reads.
                                        intent.putExtra("Details", response.body().getDeals().get(i));
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                showServerErrorAlert(getContext(), API_VIEW_ALL_DEALS_CODE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewDealsResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        try {
                            showServerErrorAlert(getContext(), API_VIEW_ALL_DEALS_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                try {
                    showServerErrorAlert(getContext(), API_VIEW_ALL_DEALS_CODE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                showNoInternetAlert(getContext(), API_VIEW_ALL_DEALS_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_VIEW_ALL_DEALS_CODE:
                callViewDealsApi();
                break;
        }
    }

}

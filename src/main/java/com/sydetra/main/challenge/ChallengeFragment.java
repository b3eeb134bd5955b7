/*
 * Shows the current user's challenges in a list fetched from the server, filtered by challenge
 * type and status. onCreateView binds the views and creates the connection, preference and
 * progress helpers, which callViewAllChallengesApi needs, so they must exist before its first run.
 * The filter dialog writes four filter fields and then refetches. Each successful response
 * replaces the shared entity list and installs a new ChallengeListAdapter plus a click listener
 * that indexes that same list. Errors open helper alerts tagged with API_VIEW_ALL_CHALLENGES_CODE,
 * and retryApiCall maps that code back to the request, as does onResume.
 */
package com.sydetra.main.challenge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.main.challenge.addChallenge.ChooseContactActivity;
import com.sydetra.main.challenge.notifications.NotificationsActivity;
import com.sydetra.main.challenge.receivedChallenge.ReceivedChallengeActivity;
import com.sydetra.main.challenge.sentChallenge.SentChallengeActivity;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.ConnectionDetector;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTFragmentHelper;
import com.sydetra.utils.progress.MyProgressDialog;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The alert helpers come from LMTFragmentHelper; retryApiCall is overridden below to turn an
 * alert's API code back into a request.
 */
public class ChallengeFragment extends LMTFragmentHelper {

    /**
     * Created in onCreateView and used by callViewAllChallengesApi, which runs only after they are
     * set.
     */
    private MyProgressDialog myProgressDialog;
    public ConnectionDetector cd;
    public AppPreferences appPrefes;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Holds the last successful result; the row click listener reads it by position at click time,
     * so it must stay the same list the current adapter shows.
     */
    private List<ViewAllChallengesResponseModel.DataEntity> viewAllChallengesResponseModel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_fragment, container, false);
        // Binding must come before any use of listView; it also wires the three click handlers
        // below.
        ButterKnife.bind(this, view);

        myProgressDialog = new MyProgressDialog(getActivity());
        cd = new ConnectionDetector(getContext());
        appPrefes = new AppPreferences(getContext(), getResources().getString(R.string.app_name));

        // The first fetch uses the default filters, type "all" and status "all".
        callViewAllChallengesApi();

        return view;
    }

    /**
     * Opens a small dialog with two options, and each starts ChooseContactActivity with a
     * different "Type" extra.
     */
    @OnClick(R.id.addChallenge)
    public void addChallengeClick() {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_challenge_type);
        // Wrap-content size with a transparent window background, so only the layout's own drawing
        // is visible around the options.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout llDyet = dialog.findViewById(R.id.llDyet);
        LinearLayout llFree = dialog.findViewById(R.id.llFree);

        llDyet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), ChooseContactActivity.class);
                // The extra key "Type" with value "dyet" tells the next screen which option was
                // picked; llFree below sends "free" under the same key.
                intent.putExtra("Type", "dyet");
                startActivity(intent);
            }
        });

        llFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChooseContactActivity.class);
                intent.putExtra("Type", "free");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.imgFilter)
    public void imgFilterClick() {

        showChallengeFilterPopup();
    }

    @OnClick(R.id.imgNotifications)
    public void imgNotificationsClick() {

        Intent intent = new Intent(getContext(), NotificationsActivity.class);
        startActivity(intent);
    }

    /**
     * The filter state is kept in pairs: an API key sent in the request path and the spinner index
     * used to restore the dialog. It lasts only as long as this fragment instance.
     */
    private String filterViewList = "all";
    private int filterViewListPos = 0;
    private String filterViewStatus = "all";
    private int filterViewStatusPos = 0;

    /**
     * The dialog is not cancelable, so only Ok or Cancel closes it. Cancel leaves all four filter
     * fields unchanged.
     */
    private void showChallengeFilterPopup() {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_challenges_filter);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Spinner spinnerType = dialog.findViewById(R.id.spinnerType);
        final Spinner spinnerStatus = dialog.findViewById(R.id.spinnerStatus);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        // The switch statements in the Ok handler match these exact labels, and the index of each
        // label must equal the position stored there. Renaming or reordering a label means
        // updating both.
        String type[] = {"All", "Requested Challenges", "Received Challenges"};
        String status[] = {"All", "Pending", "Replied", "Accepted", "Rejected", "Completed"};

        ArrayAdapter typeAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, type);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(typeAdapter);

        ArrayAdapter statusAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, status);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(statusAdapter);

        // Restores the last applied choice; both default to 0, "All".
        spinnerType.setSelection(filterViewListPos);
        spinnerStatus.setSelection(filterViewStatusPos);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Maps the label to its API key and index. For example, "Received Challenges"
                // gives filterViewList "other" and position 2. A label with no case keeps the
                // previous values.
                switch (spinnerType.getSelectedItem().toString()) {
                    case "All":
                        filterViewList = "all";
                        filterViewListPos = 0;
                        break;
                    case "Requested Challenges":
                        filterViewList = "my";
                        filterViewListPos = 1;
                        break;
                    case "Received Challenges":
                        filterViewList = "other";
                        filterViewListPos = 2;
                        break;
                }

                // Same mapping for status. For example, "Rejected" gives "rejected" and position
                // 4.
                switch (spinnerStatus.getSelectedItem().toString()) {
                    case "All":
                        filterViewStatus = "all";
                        filterViewStatusPos = 0;
                        break;
                    case "Pending":
                        filterViewStatus = "pending";
                        filterViewStatusPos = 1;
                        break;
                    case "Replied":
                        filterViewStatus = "replied";
                        filterViewStatusPos = 2;
                        break;
                    case "Accepted":
                        filterViewStatus = "accepted";
                        filterViewStatusPos = 3;
                        break;
                    case "Rejected":
                        filterViewStatus = "rejected";
                        filterViewStatusPos = 4;
                        break;
                    case "Completed":
                        filterViewStatus = "completed";
                        filterViewStatusPos = 5;
                        break;
                }

                // Refetches on every Ok, even when the selection did not change.
                callViewAllChallengesApi();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Passed to the alert helpers so that a retry comes back through retryApiCall to
     * callViewAllChallengesApi.
     */
    public static final int API_VIEW_ALL_CHALLENGES_CODE = 101;

    /**
     * Without a connection it shows only the no-internet alert. Otherwise it shows progress and
     * sends the request asynchronously; every path that follows dismisses progress.
     */
    private void callViewAllChallengesApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);

                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The path is built from the stored user id and both filter keys. With user id 42
                // and filters "my" and "pending" it becomes "challange/user/42/my/pending".
                Call<ViewAllChallengesResponseModel> call = apiService.viewAllChallenges("challange/user/"
                        + appPrefes.getData(Constants.USER_ID) + "/" + filterViewList + "/" + filterViewStatus);


                // Retrofit's enqueue runs the request off the main thread and delivers these
                // callbacks on the Android main thread, so touching views here is allowed.
                call.enqueue(new Callback<ViewAllChallengesResponseModel>() {
                    @Override
                    public void onResponse(Call<ViewAllChallengesResponseModel> call, Response<ViewAllChallengesResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // A response with no body makes body() return null. The resulting
                            // NullPointerException lands in the outer catch and shows the server
                            // error alert.
                            if (response.body().isStatus()) {
                                viewAllChallengesResponseModel = response.body().getData();
                                // A fresh adapter is built on every success over the newly
                                // assigned list, so list positions and adapter positions match.
                                challengeListAdapter = new ChallengeListAdapter(getContext(), viewAllChallengesResponseModel);
                                listView.setAdapter(challengeListAdapter);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    // i is the row position and indexes
                                    // viewAllChallengesResponseModel directly, which holds because
                                    // the adapter was built from that list.
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Challenges created by the current user open the sent view, others the received view
                                        if (("" + viewAllChallengesResponseModel.get(i).getC_created_by()).equals(appPrefes.getData(Constants.USER_ID))) {
                                            // Both branches send the status string and the whole
                                            // entity. Putting an object into an Intent extra needs
                                            // it to be Serializable or Parcelable.
                                            Intent intent = new Intent(getActivity(), SentChallengeActivity.class);
                                            intent.putExtra("Status", viewAllChallengesResponseModel.get(i).getC_status());
                                            intent.putExtra("Details", viewAllChallengesResponseModel.get(i));
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), ReceivedChallengeActivity.class);
                                            intent.putExtra("Status", viewAllChallengesResponseModel.get(i).getC_status());
                                            intent.putExtra("Details", viewAllChallengesResponseModel.get(i));
                                            startActivity(intent);
                                        }
                                    }
                                });

                            } else {
                                try {
                                    // The field is still null if no request has succeeded yet; the
                                    // local catch absorbs that case.
                                    viewAllChallengesResponseModel.clear();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Removing the adapter empties the list on screen, so rows from an
                                // earlier filter are no longer shown.
                                listView.setAdapter(null);
                                Toast.makeText(getContext(), "No challenges", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response ends in the server error
                            // alert, which carries the code needed to retry.
                            e.printStackTrace();
                            try {
                                showServerErrorAlert(getContext(), API_VIEW_ALL_CHALLENGES_CODE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewAllChallengesResponseModel> call, Throwable t) {
                        // Reached on network or conversion failure. Progress is dismissed first so
                        // the alert is not hidden behind it.
                        myProgressDialog.dismissProgress();
                        // Log error here since request failed
                        System.out.println("t.toString : " + t.toString());
                        try {
                            showServerErrorAlert(getContext(), API_VIEW_ALL_CHALLENGES_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while building or enqueuing the call, before any
                // callback could run.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                try {
                    showServerErrorAlert(getContext(), API_VIEW_ALL_CHALLENGES_CODE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                // Tagged with the same code so the helper can retry the fetch once connectivity
                // returns.
                showNoInternetAlert(getContext(), API_VIEW_ALL_CHALLENGES_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replaced on each successful response.
     */
    ChallengeListAdapter challengeListAdapter;

    /**
     * Refetches every time the fragment resumes, so returning from the sent, received,
     * notification or contact screens shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        retryApiCall(API_VIEW_ALL_CHALLENGES_CODE);
    }

    /**
     * The super call comes first; only API_VIEW_ALL_CHALLENGES_CODE starts a request, and any
     * other code is ignored.
     */
    @Override
    public void retryApiCall(int callingApiCode) {
        super.retryApiCall(callingApiCode);
        switch (callingApiCode) {
            case API_VIEW_ALL_CHALLENGES_CODE:
                callViewAllChallengesApi();
                break;
            default:
                break;
        }
    }
}

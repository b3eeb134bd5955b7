/*
 * Hosts the main screen as five tabs: each tab click stores a key in currentFragment, and
 * changeTab resets all icons, highlights the chosen one and swaps a new fragment into
 * R.id.container. onCreate binds views, initialises the DBFlow database, shows the home tab,
 * starts two step services and schedules a server sync 20 seconds later. The sync downloads the
 * user's step history and rebuilds the local StepsHistory table from it. Failures raise base-class
 * alerts tagged with API_SYNC_SERVER_TO_DB_CODE, and a retry from those alerts comes back through
 * retryApiCall, which runs the sync again.
 */
package com.sydetra.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.main.challenge.ChallengeFragment;
import com.sydetra.main.deals.DealsFragment;
import com.sydetra.main.history.HistoryFragment;
import com.sydetra.main.home.HomeFragment;
import com.sydetra.main.profile.ProfileFragment;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.accelerometer.StepListener;
import com.sydetra.utils.pedometer.SensorListener;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.SyncStepsFromServerResponseModel;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends LMTBaseActivity  {

    /**
     * Passed to every alert the sync raises, so that retryApiCall can tell that a retry should
     * rerun getPreviousStepsFromServerApi.
     */
    public  static final int API_SYNC_SERVER_TO_DB_CODE =102;




    @BindView(R.id.imgChallenge)     ImageView imgChallenge;
    @BindView(R.id.imgDeals)         ImageView imgDeals;
    @BindView(R.id.imgHome)          ImageView imgHome;
    @BindView(R.id.imgHistory)       ImageView imgHistory;
    @BindView(R.id.impProfile)       ImageView impProfile;

    /**
     * Must equal one of the case strings in changeTab; any other value leaves all five icons
     * unselected and the container unchanged.
     */
    private String currentFragment = "HomeFragment";
    /**
     * Holds the delayed sync so that onDestroy can cancel it.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Must run before changeTab, which dereferences the bound image views.
        ButterKnife.bind(this);
        // Initialises DBFlow before the delayed sync deletes and saves StepsHistory rows.
        FlowManager.init(new FlowConfig.Builder(HomeActivity.this)
                .build());

        changeTab();
        initPedometer();
        // Sync starts 20000 ms after creation, not at once; if the activity is destroyed first,
        // onDestroy drops it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPreviousStepsFromServerApi();
            }
        },20000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the delayed sync cannot fire against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the inflated
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.llHome)
    public void llHomeClick() {
        currentFragment = "HomeFragment";
        changeTab();
    }

    @OnClick(R.id.llHistory)
    public void llHistoryClick() {
        currentFragment = "HistoryFragment";
        changeTab();
    }

    @OnClick(R.id.llDeals)
    public void llDealsClick() {
        currentFragment = "DealsFragment";
        changeTab();
    }

    @OnClick(R.id.llProfile)
    public void llProfileClick() {
        currentFragment = "ProfileFragment";
        changeTab();
    }

    @OnClick(R.id.llChallenge)
    public void llChallengeClick() {
        currentFragment = "ChallengeFragment";
        changeTab();
    }

    private void changeTab() {

        // All five icons are reset first so that exactly one, set in the switch below, ends up
        // selected.
        imgChallenge.setImageResource(R.mipmap.challenge_icon_unselected);
        imgDeals.setImageResource(R.mipmap.deals_icon_unselected);
        imgHome.setImageResource(R.mipmap.home_icon_unselected);
        imgHistory.setImageResource(R.mipmap.history_icon_unselected);
        impProfile.setImageResource(R.mipmap.profile_icon_unselected);
        switch (currentFragment) {
            case "HomeFragment":
                imgHome.setImageResource(R.mipmap.home_icon_selected);
                // A new fragment instance is created on every click; with false passed, the
                // transaction is not added to the back stack, so Back does not return to the
                // previous tab.
                replaceFragment(new HomeFragment(), false, FragmentTransaction.TRANSIT_ENTER_MASK, "HomeFragment");
                break;
            case "HistoryFragment":
                imgHistory.setImageResource(R.mipmap.history_icon_selected);
                replaceFragment(new HistoryFragment(), false, FragmentTransaction.TRANSIT_ENTER_MASK, "HistoryFragment");
                break;
            case "DealsFragment":
                imgDeals.setImageResource(R.mipmap.deals_icon_selected);
                replaceFragment(new DealsFragment(), false, FragmentTransaction.TRANSIT_ENTER_MASK, "DealsFragment");
                break;
            case "ProfileFragment":
                impProfile.setImageResource(R.mipmap.profile_icon_selected);
                replaceFragment(new ProfileFragment(), false, FragmentTransaction.TRANSIT_ENTER_MASK, "ProfileFragment");
                break;
            case "ChallengeFragment":
                imgChallenge.setImageResource(R.mipmap.challenge_icon_selected);
                replaceFragment(new ChallengeFragment(), false, FragmentTransaction.TRANSIT_ENTER_MASK, "ChallengeFragment");
                break;
        }
    }

    /**
     * isAnimate only decides whether the transaction joins the back stack under currentTag; the
     * transition is applied either way.
     */
    private void replaceFragment(Fragment fragment, boolean isAnimate, int transition, String currentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.setTransition(transition);
        if (isAnimate) {
            fragmentTransaction.addToBackStack(currentTag);
        }
        fragmentTransaction.commit();
    }

    private void initPedometer() {
        // Starting an already running service delivers another start command to the existing
        // instance rather than creating a second one.
        startService(new Intent(HomeActivity.this, StepListener.class));
        startService(new Intent(HomeActivity.this, SensorListener.class));
    }


    /**
     * Tries "Jan 05, 2018 03:15:20 PM" style first, then the same pattern without AM/PM. Returns
     * null if neither matches. Month names and AM/PM are read in English, as the server sends them.
     */
    private Date getDate(String dateString){
        Date date=null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
        try
        {
            date = inputFormat.parse(dateString);
            System.out.println(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();

            try
            {
                // Reached only when the AM/PM pattern fails, e.g. for "Jan 05, 2018 03:15:20".
                inputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss", Locale.US);
                date = inputFormat.parse(dateString);
                System.out.println(date);
            }
            catch (ParseException e1)
            {
                e1.printStackTrace();
            }
        }
        // A null result is still handed to insertRow by the sync loop.
        return date;
    }




    /**
     * Api method for Sync Steps data from server to local DB
     */
    private void getPreviousStepsFromServerApi() {
        // When offline, no request is made; the no-internet alert carries the same code, so its
        // retry tries the whole sync again.
        if (cd.isConnectingToInternet()) {
           try 
           { 
            myProgressDialog.setProgress(false);
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The user id becomes the last path segment, e.g. id "42" gives "walk/42", resolved
            // against the client's base URL.
            String url = "walk/" + appPrefes.getData(Constants.USER_ID);
            Call<SyncStepsFromServerResponseModel> call = apiService.syncStepsFromServer(url);
            // enqueue runs the request off the main thread; Retrofit on Android delivers these
            // callbacks on the main thread, where the dialog and alerts are touched.
            call.enqueue(new retrofit2.Callback<SyncStepsFromServerResponseModel>() {
                @Override
                public void onResponse(Call<SyncStepsFromServerResponseModel> call, Response<SyncStepsFromServerResponseModel> response) {
                    myProgressDialog.dismissProgress();
                    try
                    {
                        // A non-2xx response has a null body, so this throws and falls to the
                        // catch below, which shows the server error alert; a false status leaves
                        // the local table untouched.
                        if (response.body().isStatus()) {
                        try {
                            // Clears every local row before re-inserting the server's copy; if the
                            // delete fails it is only logged and the inserts still run on top of
                            // the existing rows.
                            Delete.table(StepsHistory.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } int totalSteps=0;
                        // Each entry in sync_data becomes one StepsHistory row; an exception
                        // part-way leaves the rows already saved, and a retry deletes and rebuilds
                        // them.
                        for(int i=0;i<response.body().getData().getSync_data().size();i++){
                            totalSteps=totalSteps+response.body().getData().getSync_data().get(i).getSteps();
                            // May be null when the date string matches neither format in getDate.
                            Date date = getDate(response.body().getData().getSync_data().get(i).getDate());
                            int hour =response.body().getData().getSync_data().get(i).getHour();

                            double distance=response.body().getData().getSync_data().get(i).getDistance();
                            double cash=response.body().getData().getSync_data().get(i).getCash();
                            int steps=response.body().getData().getSync_data().get(i).getSteps();

                            StepsHistory stepsHistory=new StepsHistory();
                            stepsHistory.insertRow(date,hour,distance,cash,steps,response.body().getData().getSync_data().get(i).getType(),true);
                            stepsHistory.save();

                        }
                    }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        // Covers a null body, a null data list and any failure while saving.
                        showServerErrorAlert(API_SYNC_SERVER_TO_DB_CODE);

                    }
                }

                @Override
                public void onFailure(Call<SyncStepsFromServerResponseModel> call, Throwable t) {
                    myProgressDialog.dismissProgress();
                    // Network failures and unparseable responses arrive here rather than in
                    // onResponse.
                    System.out.println("t.toString : "+t.toString());
                    showServerErrorAlert(API_SYNC_SERVER_TO_DB_CODE);
                }
            });
        }
            catch (Exception e)
            {
                // Catches failures while building and enqueuing the call, before any callback can
                // run.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_SYNC_SERVER_TO_DB_CODE);

            }
        }
         else {
            showNoInternetAlert(API_SYNC_SERVER_TO_DB_CODE);
        }
    }

    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode)
        {
            case API_SYNC_SERVER_TO_DB_CODE: {
                getPreviousStepsFromServerApi();
                break;
            }
        }
    }
}

/*
 * Shows the step, distance and cash totals for one chosen day plus an hourly step graph, reading
 * StepsHistory rows from the local DBFlow database, and uploads rows not yet synced to the server.
 * onCreateView sets up the shared helpers, registers for step-counter events, draws today through
 * getValuesFromDb and starts the upload in syncDbToServer. Picking a date in the dialog re-runs
 * getValuesFromDb for that day, and onDbUpdate, reached through the static dbUpdateListener,
 * redraws only while the label reads TODAY. A failed upload shows an alert tagged with
 * API_SYNC_STEPS_TO_SERVER_CODE, and retryApiCall routes that code back to the upload.
 */
package com.sydetra.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.db.SumOfCash;
import com.sydetra.main.home.inviteAndEarn.InviteAndEarnActivity;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.ConnectionDetector;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTFragmentHelper;
import com.sydetra.utils.progress.MyProgressDialog;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.SyncStepsToserverResponseModel;
import com.google.gson.Gson;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends LMTFragmentHelper implements DatePickerDialog.OnDateSetListener, SensorEventListener, DbUpdateListener {

    @BindView(R.id.graph)
    com.jjoe64.graphview.GraphView graph;
    @BindView(R.id.tvTotalCash)
    TextView tvTotalCash;
    @BindView(R.id.tvSteps)
    TextView tvSteps;
    @BindView(R.id.tvMiles)
    TextView tvMiles;
    @BindView(R.id.tvCash)
    TextView tvCash;
    @BindView(R.id.tvToday)
    TextView tvToday;
    private int refreshRate = 0;
    /**
     * True while the selected day is the current date; onSensorChanged copies the sensor count
     * into todayOffset only then.
     */
    private boolean isTodaySelected = true;
    /**
     * Sum of steps on every 'steps' row whose date differs from the day last loaded by
     * getValuesFromDb, reset to zero and rebuilt on each call.
     */
    private double totalStepsUptoYesterDay = 0;
    private String jsonInString = "";
    private List<StepsHistory> sentRows;
    private MyProgressDialog myProgressDialog;
    /**
     * Midnight of the current day, set by syncDbToServer; it stays null if the parse fails.
     */
    private Date todayDate = null;
    /**
     * Hour of day, 0 to 23, at the last syncDbToServer call.
     */
    private int hour = 0;
    public static DbUpdateListener dbUpdateListener;
    private Typeface face;
    public ConnectionDetector cd;
    /**
     * Tag passed to the alerts so that retryApiCall can send a retry back to callSyncStepsToDbApi.
     */
    public static final int API_SYNC_STEPS_TO_SERVER_CODE = 101;

    LineGraphSeries<DataPoint> series;
    public AppPreferences appPrefes;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);
        myProgressDialog = new MyProgressDialog(getActivity());
        // The static field always points at the most recently created instance, so onDbUpdate
        // reaches only the newest view. onDestroyView clears it again.
        dbUpdateListener = this;
        cd = new ConnectionDetector(getContext());
        appPrefes = new AppPreferences(getContext(), getResources().getString(R.string.app_name));
        face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dosis-Medium.otf");
        // Initialises DBFlow before the queries in getValuesFromDb and syncDbToServer; it runs
        // again each time the view is created.
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        SensorManager sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // TYPE_STEP_COUNTER reports the steps since the last reboot; on a device without it no
        // listener is registered and onSensorChanged is never called.
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            // A maximum report latency of 0 asks for events as they happen, without batching.
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI, 0);
        }
        Calendar c = Calendar.getInstance();
        // Builds an unpadded month/day/year string, e.g. month 3 and day 7 give 3/7/ followed by
        // the year; the MM/dd/yyyy parser in getValuesFromDb still accepts it.
        getValuesFromDb(c.get(Calendar.MONTH) + 1 + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR));

        syncDbToServer();
        return view;
    }

    /**
     * Collects every row whose syncStatus is false, newest date first, and starts an upload only
     * if there is at least one; it also records the current hour and today's midnight date in
     * fields.
     */
    private void syncDbToServer() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        hour = c.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        // Formatting and then parsing drops the time of day, leaving midnight so the value can be
        // compared with stored date values.
        todayDate = null;
        try {
            todayDate = df.parse(formattedDate);
            String newDateString = df.format(todayDate);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<StepsHistory> itemList = SQLite.select().from(StepsHistory.class).where(StepsHistory_Table.syncStatus.eq(false))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();

        if (itemList.size() > 0) {
            Gson gson = new Gson();
            // Kept in fields so retryApiCall resends the same payload and marks the same rows.
            jsonInString = gson.toJson(itemList);
            sentRows = itemList;
            System.out.println("Json: " + jsonInString);
            callSyncStepsToDbApi();


        }
    }

    /**
     * Refreshes the labels and the graph for one day given as MM/dd/yyyy text. Steps and cash for
     * that day are summed over its 'steps' rows, and each row also writes its steps into its
     * hour's slot, so a later row for the same hour replaces the earlier one in the graph while
     * both still count in the totals.
     */
    private void getValuesFromDb(String date) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        Date startDate = null;
        try {
            startDate = df.parse(date);
            String newDateString = df.format(startDate);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int totalSteps = 0;
        Double totalDyet = 0.00;

        int[] hourlySteps = new int[24];
        for (int i = 0; i < 24; i++) {
            hourlySteps[i] = 0;
        }

        List<StepsHistory> list = SQLite.select().from(StepsHistory.class).where(StepsHistory_Table.date.eq(startDate)).and(StepsHistory_Table.type.eq("steps"))
                .orderBy(StepsHistory_Table.date, true)
                .queryList();


        for (int i = 0; i < list.size(); i++) {
            totalSteps += list.get(i).steps;
            totalDyet += list.get(i).cash;
            // The row's hour must lie in 0 to 23, or the array index throws.
            hourlySteps[list.get(i).hour] = list.get(i).steps;
        }
        double totalCash = 0;
        totalStepsUptoYesterDay = 0;
        final List<StepsHistory> itemList = SQLite.select().from(StepsHistory.class)
                .where(StepsHistory_Table.type.eq("steps"))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();

        for (int i = 0; i < itemList.size(); i++) {
            // Every 'steps' row whose date is not startDate is counted, including rows dated after
            // it.
            if (!itemList.get(i).date.equals(startDate)) {
                totalStepsUptoYesterDay += itemList.get(i).steps;
            }

        }


        tvSteps.setText(totalSteps + "");
        tvCash.setText("" + String.format("%.2f", totalDyet));
        // With 2000 steps per unit, e.g. 5000 steps shows 2.50.
        tvMiles.setText(String.format("%.2f", calculateDistance(totalSteps)));

        try {
            // Sums cash over all rows of any type and date; if the query or the mapping throws,
            // totalCash stays 0 and 0.00 is shown.
            SumOfCash sumOfCash = SQLite.select(Method.sum(StepsHistory_Table.cash).as("totalCash"))
                    .from(StepsHistory.class).queryCustomSingle(SumOfCash.class);
            totalCash = sumOfCash.totalCash;
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvTotalCash.setText(String.format("%.2f", totalCash));

        setData(hourlySteps);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        // Clears the static reference only if a newer instance has not already replaced it.
        if (dbUpdateListener == this) {
            dbUpdateListener = null;
        }
    }

    @OnClick(R.id.tvToday)
    public void tvTodayClick() {
        Calendar now = Calendar.getInstance();
        // Opens the picker on the current date; the chosen date comes back through onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Replaces the graph's series with 24 points, x being the hour 0 to 23 and y that hour's
     * steps; hourlySteps needs at least 24 entries.
     */
    private void setData(int[] hourlySteps) {
        try {
            // Caught so that a failure while clearing the old series still lets the new series be
            // drawn.
            graph.removeAllSeries();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DataPoint[] dataPoints = new DataPoint[24];

        for (int i = 0; i < 24; i++) {
            dataPoints[i] = new DataPoint(i, hourlySteps[i]);
        }


        series = new LineGraphSeries<>(dataPoints);
        series.setColor(Color.argb(255, 206, 162, 63));
        series.setDrawDataPoints(true);

        graph.addSeries(series);

        graph.canScrollHorizontally(8);
        graph.canScrollVertically(1);



        // Lets the user zoom the viewport.
        graph.getViewport().setScalable(true);

    }

    /**
     * Turns the picked date into MM/dd/yyyy text and compares it with today's formatted date. A
     * match shows TODAY, which onDbUpdate checks before redrawing; any other date shows its text
     * and stops live updates through isTodaySelected. Either way the day is reloaded.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mm;
        // monthOfYear is zero-based: 8 becomes 09, while 9 becomes 10 and needs no padding.
        if (monthOfYear < 9) {
            mm = "0" + (monthOfYear + 1);
        } else {
            mm = "" + (monthOfYear + 1);

        }
        String dd;
        // Single-digit days are padded, e.g. 5 gives 05, so the text can equal SimpleDateFormat's
        // output.
        if (("" + dayOfMonth).length() == 1) {
            dd = "0" + dayOfMonth;
        } else {
            dd = "" + dayOfMonth;
        }
        String date = mm + "/" + dd + "/" + year;
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        if (date.equals(formattedDate)) {
            tvToday.setText("TODAY");
            isTodaySelected = true;
            getValuesFromDb(date);
        } else {
            isTodaySelected = false;
            tvToday.setText(date);
            getValuesFromDb(date);
        }
    }

    @OnClick(R.id.llGet)
    public void llGetClick() {
        Intent intent = new Intent(getContext(), InviteAndEarnActivity.class);
        startActivity(intent);
    }



    /**
     * The first event while PRV_STEPS reads -1 stores the raw counter value as a baseline, and
     * later events leave it unchanged; while today is selected, todayOffset follows the latest raw
     * count.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (appPrefes.getIntData(Constants.PRV_STEPS) == -1) {
            appPrefes.SaveIntData(Constants.PRV_STEPS, (int) event.values[0]);
        }
        if (isTodaySelected) {
            todayOffset = (int) event.values[0];

        }
    }

    /**
     * Latest raw step-counter value seen while today was selected; calculateDataFromDb reads it.
     */
    int todayOffset = 0;

    /**
     * Sums cash over every 'steps' row into the total label, graphs today's hours, and after a 100
     * ms delay sets the daily cash label from todayOffset.
     */
    private void calculateDataFromDb() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        Date today = null;
        try {
            today = df.parse(formattedDate);
            String newDateString = df.format(today);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int[] hourlySteps = new int[24];
        for (int i = 0; i < 24; i++) {
            hourlySteps[i] = 0;
        }

        double totalCash = 0;
        final List<StepsHistory> itemList = SQLite.select().from(StepsHistory.class)
                .where(StepsHistory_Table.type.eq("steps"))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();

        for (int i = 0; i < itemList.size(); i++) {
            totalCash += itemList.get(i).cash;
            if (itemList.get(i).date.equals(today)) {
                hourlySteps[itemList.get(i).hour] = itemList.get(i).steps;
            }

        }

        tvTotalCash.setText(String.format("%.2f", totalCash));

        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Through calculateCash, e.g. a todayOffset of 8000 shows 2.00.
                tvCash.setText("" + String.format("%.2f", calculateCash(todayOffset)));
            }
        }, 100);


        setData(hourlySteps);
    }

    /**
     * Graphs the hours of the given MM/dd/yyyy day from its 'steps' rows, in the same way
     * getValuesFromDb fills its graph.
     */
    private void calculateDataFromDbForADate(String date) {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        Date selectedDate = null;
        try {
            selectedDate = df.parse(date);
            String newDateString = df.format(selectedDate);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int[] hourlySteps = new int[24];
        for (int i = 0; i < 24; i++) {
            hourlySteps[i] = 0;
        }

        double totalCash = 0;
        final List<StepsHistory> itemList = SQLite.select().from(StepsHistory.class)
                .where(StepsHistory_Table.date.eq(selectedDate)).and(StepsHistory_Table.type.eq("steps"))
                .orderBy(StepsHistory_Table.date, false)
                .queryList();

        for (int i = 0; i < itemList.size(); i++) {
            totalCash += itemList.get(i).cash;
            hourlySteps[itemList.get(i).hour] = itemList.get(i).steps;
        }

        setData(hourlySteps);
    }

    public HomeFragment() {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 2000 steps per unit shown in tvMiles, e.g. 3000 steps gives 1.5.
     */
    private double calculateDistance(int steps) {
        return (double) steps / 2000;
    }

    /**
     * One cash unit per 4000 steps, e.g. 6000 steps gives 1.5.
     */
    private double calculateCash(int steps) {
        return (double) steps / 4000;
    }

    /**
     * Reached through the static dbUpdateListener; it reloads only while the label reads TODAY,
     * and rebuilds today's date in the same unpadded form as onCreateView.
     */
    @Override
    public void onDbUpdate() {
        if (tvToday.getText().toString().equals("TODAY")) {
            Calendar c = Calendar.getInstance();
            getValuesFromDb(c.get(Calendar.MONTH) + 1 + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR));
        }
    }

    /**
     * Posts jsonInString for the stored USER_ID, so jsonInString and sentRows must already be set
     * by syncDbToServer. Without a connection it shows the no-internet alert and sends nothing.
     */
    private void callSyncStepsToDbApi() {

        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<SyncStepsToserverResponseModel> call = apiService.syncStepsToServer(appPrefes.getData(Constants.USER_ID), jsonInString);
                call.enqueue(new Callback<SyncStepsToserverResponseModel>() {
                    @Override
                    public void onResponse(Call<SyncStepsToserverResponseModel> call, Response<SyncStepsToserverResponseModel> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // A null body throws here and lands in the catch, which shows the same
                            // server error alert as a false status.
                            if (response.body().isStatus()) {
                                // Marks only the rows sent, as they were sent: rows added or
                                // counted on after jsonInString was built stay unsynced.
                                for (StepsHistory row : sentRows) {
                                    // Each update runs asynchronously, so a row can still read as
                                    // unsynced for a moment after this callback returns.
                                    SQLite.update(StepsHistory.class)
                                            .set(StepsHistory_Table.syncStatus.eq(true))
                                            .where(StepsHistory_Table.id.eq(row.id)).and(StepsHistory_Table.steps.eq(row.steps))
                                            .async()
                                            .execute();
                                }
                            } else {
                                showServerErrorAlert(getContext(), API_SYNC_STEPS_TO_SERVER_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(getContext(), API_SYNC_STEPS_TO_SERVER_CODE);
                        }

                    }

                    @Override
                    public void onFailure(Call<SyncStepsToserverResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        // Network and response-conversion failures end here with the same alert
                        // code, which retryApiCall maps back to this method.
                        showServerErrorAlert(getContext(), API_SYNC_STEPS_TO_SERVER_CODE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(getContext(), API_SYNC_STEPS_TO_SERVER_CODE);
            }
        } else {
            showNoInternetAlert(getContext(), API_SYNC_STEPS_TO_SERVER_CODE);
        }
    }

    /**
     * Runs the base-class handling first, then dispatches by code; only
     * API_SYNC_STEPS_TO_SERVER_CODE is acted on here, and any other code does nothing further.
     */
    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_SYNC_STEPS_TO_SERVER_CODE:
                callSyncStepsToDbApi();
                break;
        }
    }
}

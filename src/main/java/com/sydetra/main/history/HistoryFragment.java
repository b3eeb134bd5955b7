/*
 * Shows a walking history screen with step, distance and coin totals for today, this week, this
 * month and this year, plus an all-time step count. When the view is created, getValuesFromDb
 * reads every StepsHistory row once, sums the rows into the cached fields and fills the text views
 * with the day figures. The four tab click handlers only set selectedTab and call changeTab, which
 * redraws from those cached sums without querying the database again.
 */
package com.sydetra.main.history;

import android.os.Bundle;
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
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.ConnectionDetector;
import com.sydetra.utils.LMTFragmentHelper;
import com.sydetra.utils.progress.MyProgressDialog;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryFragment extends LMTFragmentHelper {

    @BindView(R.id.viewDay)
    View viewDay;
    @BindView(R.id.viewWeek)
    View viewWeek;
    @BindView(R.id.viewMonth)
    View viewMonth;
    @BindView(R.id.viewYear)
    View viewYear;
    @BindView(R.id.tvSteps)
    TextView tvSteps;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvCoins)
    TextView tvCoins;
    @BindView(R.id.tvTotalSteps)
    TextView tvTotalSteps;
    public ConnectionDetector cd;
    public AppPreferences appPrefes;
    private MyProgressDialog myProgressDialog;
    /**
     * Holds "Day", "Week", "Month" or "Year". The click handlers set only these four values, so
     * the switch in changeTab always matches one case.
     */
    private String selectedTab = "Day";
    /**
     * Totals are set back to zero and summed again each time getValuesFromDb runs.
     */
    private double totalSteps = 0;
    /**
     * Step sums are int and distance and cash sums are double. Each period has its own three
     * fields, read by changeTab.
     */
    private int todaySteps = 0;
    private double todayDistance = 0;
    private double todayCash = 0;
    private int weekSteps = 0;
    private double weekDistance = 0;
    private double weekCash = 0;
    private int monthSteps = 0;
    private double monthDistance = 0;
    private double monthCash = 0;
    private int yearSteps = 0;
    private double yearDistance = 0;
    private double yearCash = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_fragment, container, false);
        // Binding must happen before getValuesFromDb, which writes to the bound text views;
        // without it those fields would still be null.
        ButterKnife.bind(this, view);
        // DBFlow is set up here, before the SQLite query in getValuesFromDb runs.
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        myProgressDialog = new MyProgressDialog(getActivity());
        cd = new ConnectionDetector(getContext());
        appPrefes = new AppPreferences(getContext(), getResources().getString(R.string.app_name));

        // Runs on every view creation, so totals include rows saved since this view was last
        // built; tab clicks alone do not reload them.
        getValuesFromDb();

        return view;
    }

    @OnClick(R.id.llDay)
    public void llDayClick() {
        selectedTab = "Day";
        changeTab();
    }

    @OnClick(R.id.llWeek)
    public void llWeekClick() {
        selectedTab = "Week";
        changeTab();
    }

    @OnClick(R.id.llMonth)
    public void llMonthClick() {
        selectedTab = "Month";
        changeTab();
    }

    @OnClick(R.id.llYear)
    public void llYearClick() {
        selectedTab = "Year";
        changeTab();
    }

    /**
     * Hides all four tab indicators, then shows only the selected one and copies its cached totals
     * into the shared text views. String.format uses the default locale, so 1.234 miles shows as
     * "1.23 mi", or "1,23 mi" in a comma locale.
     */
    private void changeTab() {
        viewDay.setVisibility(View.GONE);
        viewWeek.setVisibility(View.GONE);
        viewMonth.setVisibility(View.GONE);
        viewYear.setVisibility(View.GONE);

        switch (selectedTab) {
            case "Day":
                viewDay.setVisibility(View.VISIBLE);
                tvSteps.setText("" + todaySteps);
                tvDistance.setText(String.format("%.2f", todayDistance) + " mi");
                tvCoins.setText("" + String.format("%.2f", todayCash));
                break;
            case "Week":
                viewWeek.setVisibility(View.VISIBLE);
                tvSteps.setText("" + weekSteps);
                tvDistance.setText(String.format("%.2f", weekDistance) + " mi");
                tvCoins.setText("" + String.format("%.2f", weekCash));
                break;
            case "Month":
                viewMonth.setVisibility(View.VISIBLE);
                tvSteps.setText("" + monthSteps);
                tvDistance.setText(String.format("%.2f", monthDistance) + " mi");
                tvCoins.setText("" + String.format("%.2f", monthCash));
                break;
            case "Year":
                viewYear.setVisibility(View.VISIBLE);
                tvSteps.setText("" + yearSteps);
                tvDistance.setText(String.format("%.2f", yearDistance) + " mi");
                tvCoins.setText("" + String.format("%.2f", yearCash));
                break;
        }
    }

    private void getValuesFromDb() {
        // A kept fragment whose view is created again must not add the rows to the last totals.
        totalSteps = 0;
        todaySteps = weekSteps = monthSteps = yearSteps = 0;
        todayDistance = weekDistance = monthDistance = yearDistance = 0;
        todayCash = weekCash = monthCash = yearCash = 0;

        // c keeps the current time of day. It supplies today's date and is the reference point for
        // the week, month and year checks.
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        // Stays null if parsing fails; then no row's date equals it and the day totals stay zero.
        Date today = null;
        // Format and parse back to drop the time of day, so stored dates can be matched
        try {
            today = df.parse(formattedDate);
            String newDateString = df.format(today);
            System.out.println(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Every row is loaded; the sort order has no effect on the sums below.
        List<StepsHistory> itemList = SQLite.select().from(StepsHistory.class).orderBy(StepsHistory_Table.date, false).queryList();

        for (int i = 0; i < itemList.size(); i++) {
            // All rows count toward the lifetime total, whatever their date.
            totalSteps = totalSteps + itemList.get(i).steps;
            // This is exact Date equality, so a row counts for today only if its stored time is
            // today's midnight in the default time zone; a row stamped 10:15 today would not
            // match.
            if (itemList.get(i).date.equals(today)) {
                todaySteps = todaySteps + itemList.get(i).steps;
                todayDistance = todayDistance + itemList.get(i).distance;
                todayCash = todayCash + itemList.get(i).cash;
            }
            Calendar cc = Calendar.getInstance();
            cc.setTime(itemList.get(i).date);
            // Week number follows the default locale's first day of the week. The same number less
            // than eight days away is this week, even where it began in December of last year.
            if (cc.get(Calendar.WEEK_OF_YEAR) == c.get(Calendar.WEEK_OF_YEAR) && Math.abs(c.getTimeInMillis() - cc.getTimeInMillis()) < 8L * 24 * 60 * 60 * 1000) {
                weekSteps = weekSteps + itemList.get(i).steps;
                weekDistance = weekDistance + itemList.get(i).distance;
                weekCash = weekCash + itemList.get(i).cash;
            }
            // The year is checked too, so a row from the same month last year is left out.
            if (cc.get(Calendar.MONTH) == c.get(Calendar.MONTH) && cc.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                monthSteps = monthSteps + itemList.get(i).steps;
                monthDistance = monthDistance + itemList.get(i).distance;
                monthCash = monthCash + itemList.get(i).cash;
            }
            // With today on 2 January, a row from 30 December can be added to this week's totals
            // but is excluded here and from the month, because its year differs.
            if (cc.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                yearSteps = yearSteps + itemList.get(i).steps;
                yearDistance = yearDistance + itemList.get(i).distance;
                yearCash = yearCash + itemList.get(i).cash;
            }
        }

        // Shows the day figures, which match the default Day tab. The tab indicators are not
        // changed here.
        tvSteps.setText("" + todaySteps);
        tvDistance.setText(String.format("%.2f", todayDistance) + " mi");
        tvCoins.setText("" + String.format("%.2f", todayCash));

        // The double total is cast to int, dropping any fraction.
        tvTotalSteps.setText("" + (int) totalSteps);
    }
}

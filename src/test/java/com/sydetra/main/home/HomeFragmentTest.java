/*
 * Checks the home tab: the chosen day's steps, miles and cash, the all-time cash, the hourly
 * graph, the date picker, and how the fragment reacts to step updates and sensors. save is public
 * and static so other tests can seed rows the same way, and graphAt and pick read and drive the
 * screen. The sensor tests use StepListenerTest helpers to add sensors, start the StepListener
 * service and feed readings.
 */
package com.sydetra.main.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.accelerometer.StepListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Iterator;

import static com.sydetra.utils.accelerometer.StepListenerTest.addSensor;
import static com.sydetra.utils.accelerometer.StepListenerTest.rest;
import static com.sydetra.utils.accelerometer.StepListenerTest.rows;
import static com.sydetra.utils.accelerometer.StepListenerTest.startedService;
import static com.sydetra.utils.accelerometer.StepListenerTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestCase {

    private HomeActivity home;

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // A negative add goes back in time; daysAgo(0) is simply now.
        day.add(Calendar.DATE, -days);
        return day;
    }

    /** A row stored as the app stores one, dated at the day's midnight. */
    public static void save(Calendar day, int hour, int steps, double cash, String type) throws Exception {
        // DBFlow is started here so a row can be saved before any activity has run, as the History
        // tests do.
        FlowManager.init(new FlowConfig.Builder(context()).build());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        StepsHistory row = new StepsHistory();
        // Formatting and parsing the date with no time fields drops the time of day, giving
        // midnight. The distance is steps / 2000.0; for example, 2000 steps is 1.0.
        row.insertRow(df.parse(df.format(day.getTime())), hour, steps / 2000.0, cash, steps, type, true);
        row.save();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private double graphAt(int hour) {
        GraphView graph = home.findViewById(R.id.graph);
        // The range 0 to 23 spans every hour of the day on the x axis.
        Iterator<?> points = graph.getSeries().get(0).getValues(0, 23);
        DataPointInterface point;
        // The loop walks the points in order until x equals the hour; an hour with no point runs
        // the iterator past its end.
        do {
            point = (DataPointInterface) points.next();
        } while (point.getX() != hour);
        return point.getY();
    }

    /** The user opens the date picker, taps the day and OK. */
    private void pick(Calendar day) {
        home.findViewById(R.id.tvToday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a platform fragment, so it is found in the platform FragmentManager under
        // this tag, not the support one.
        DatePickerDialog picker = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Selecting the day on the picker stands for the user's tap; OK then applies it to the
        // screen.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheChosenDaysFiguresAndTheAllTimeCash() throws Exception {
        save(daysAgo(0), 9, 2000, 0.10, "steps");
        save(daysAgo(0), 14, 1000, 0.05, "steps");
        // A redeem row with 0 steps and −0.03 cash is left out of today's 0.15, but it is counted
        // in the all-time 0.14: 0.10 + 0.05 − 0.03 + 0.02.
        save(daysAgo(0), 4321, 0, -0.03, "redeem");
        save(daysAgo(1), 20, 400, 0.02, "steps");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("TODAY", text(R.id.tvToday));
        assertEquals("3000", text(R.id.tvSteps));
        // 3000 steps over 2000 per mile gives 1.50.
        assertEquals("1.50", text(R.id.tvMiles));
        assertEquals("0.15", text(R.id.tvCash));
        assertEquals("0.14", text(R.id.tvTotalCash));
        assertEquals(2000, graphAt(9), 0);
        assertEquals(1000, graphAt(14), 0);
        // Hour 20 is empty today because its 400 steps are dated yesterday.
        assertEquals(0, graphAt(20), 0);

        pick(daysAgo(1));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(daysAgo(1).getTime()), text(R.id.tvToday));
        assertEquals("400", text(R.id.tvSteps));
        assertEquals("0.20", text(R.id.tvMiles));
        assertEquals("0.02", text(R.id.tvCash));
        // The all-time cash does not depend on the chosen day.
        assertEquals("0.14", text(R.id.tvTotalCash));
        assertEquals(400, graphAt(20), 0);
        assertEquals(0, graphAt(9), 0);

        // A day with no rows shows zeros instead of keeping the previous day's figures.
        pick(daysAgo(2));
        assertEquals("0", text(R.id.tvSteps));
        assertEquals("0.00", text(R.id.tvMiles));
        assertEquals("0.00", text(R.id.tvCash));
    }

    @Test
    public void aDatabaseUpdateRefreshesOnlyWhileTodayIsShown() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        startedService(StepListener.class);
        rest(accelerometer);
        step(accelerometer);
        // One rest reading and then two step readings show up as 4 steps today.
        step(accelerometer);
        // StepListener reports the update to the fragment 300 ms after storing the steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("4", text(R.id.tvSteps));

        // With yesterday shown, the next update stores 8 steps today, but the screen keeps showing
        // yesterday's 0.
        pick(daysAgo(1));
        step(accelerometer);
        step(accelerometer);
        waitFor(() -> rows().get(0).steps == 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("0", text(R.id.tvSteps));

        // Going back to today reloads from the database and shows the 8 stored steps.
        pick(daysAgo(0));
        assertEquals("TODAY", text(R.id.tvToday));
        assertEquals("8", text(R.id.tvSteps));
    }

    @Test
    public void leavingHomeStopsListeningToTheStepCounter() {
        // With a step counter present, the home fragment registers itself as its listener.
        addSensor(Sensor.TYPE_STEP_COUNTER);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SensorEventListener fragment = (SensorEventListener) home.getSupportFragmentManager().findFragmentById(R.id.container);
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(fragment));

        // Switching to the History tab must unregister the fragment from the sensor manager.
        home.findViewById(R.id.llHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(sensors).hasListener(fragment));
    }
}

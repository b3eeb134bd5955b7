/*
 * Counts steps from the accelerometer and adds them to hourly rows of StepsHistory. onStartCommand
 * registers the service as listener; each reading is smoothed by lowPassFilter, and a step counts
 * when the R value of the resulting Accelerometer passes 10.8 at least 200 ms after the last
 * counted step. Every second counted step adds four steps to the row for today's date and current
 * hour, then notifies HomeFragment.dbUpdateListener 300 ms later. For five seconds after creation
 * it also counts readings and shows the measured sensor rate in a toast.
 */
package com.sydetra.utils.accelerometer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.home.HomeFragment;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepListener extends Service implements SensorEventListener {


    private SensorManager sensorManager;
    /**
     * Running filter output for the three axes; starting from zero, the first filtered readings
     * climb toward the real values over several events.
     */
    private float[] prev = {0, 0, 0};

    private static int PREVIOUS_STATE, CURRENT_STATE;
    private static final int BELOW = 0;
    private static final int ABOVE = 1;

    Notification notification;
    PendingIntent pendingIntent;

    /**
     * Stays true only until the first five-second window closes; after that the rate is not
     * measured again for this instance.
     */
    boolean SAMPLING_ACTIVE = true;
    long prvTime = 0L;
    long curTime = 0L;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the sampling window at creation, so the measured rate also spans any delay before
        // the listener is registered.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            handleEvent(event);

                if (SAMPLING_ACTIVE) {
                    sampleCount++;
                    long now = System.currentTimeMillis();

                    // Sample for 5 seconds
                    if (now >= startTime + 5000) {
                        // Rate is readings per elapsed second; for example 260 readings over 5200
                        // ms gives 50.0 Hz.
                        double samplingRate = (double) sampleCount / ((double) (now - startTime) / 1000.0);
                        SAMPLING_ACTIVE = false;
                        // Display sampling frequency on interface
                        Toast.makeText(getApplicationContext(), "Sampling rate of your device is " + samplingRate + "Hz", Toast.LENGTH_LONG).show();
                    }
                }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    Date startDate = null;
    int hour = 0;
    private int stepCount = 0;
    private int rawPoints = 0;
    private int sampleCount = 0;
    int nextInsert = 0;
    private long startTime;
    private long streakStartTime;
    private long streakPrevTime;

    private void handleEvent(SensorEvent event) {

        /* Apply low-pass filter */
        prev = lowPassFilter(event.values, prev);

        Accelerometer acceleration = new Accelerometer(prev);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("X: " + acceleration.X);
        stringBuilder.append("Y: " + acceleration.Y);
        stringBuilder.append("Z: " + acceleration.Z);
        stringBuilder.append("R: " + acceleration.R);

        // Only prints the vector length of the filtered values; step detection does not use it.
        sqrt(acceleration.X, acceleration.Y, acceleration.Z);

        if (acceleration.R > 10.8f) {
            curTime = Calendar.getInstance().getTimeInMillis();
            // Debounce: a reading at 1150 ms after a step counted at 1000 ms is ignored, and
            // prvTime only moves when a step is counted.
            if (curTime - prvTime > 200) {
                prvTime=curTime;
            nextInsert += 1;
                CURRENT_STATE = ABOVE;

                stepCount++;
                // Every second detected step stores four steps
                if (nextInsert > 1) {
                    nextInsert = 0;
                    FlowManager.init(new FlowConfig.Builder(this).build());

                    Calendar c = Calendar.getInstance();
                    System.out.println("Current time => " + c.getTime());
                    hour = c.get(Calendar.HOUR_OF_DAY);

                    // Formatting to MM/dd/yyyy and parsing back drops the time of day, so
                    // startDate is midnight of today and rows are matched by day plus hour; if
                    // parsing failed, startDate would stay null.
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                    String formattedDate = df.format(c.getTime());
                    startDate = null;
                    try {
                        startDate = df.parse(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    List<StepsHistory> stepsHistoryList = SQLite.select()
                            .from(StepsHistory.class)
                            .where(StepsHistory_Table.date.eq(startDate))
                            .and(StepsHistory_Table.hour.eq(hour))
                            .orderBy(StepsHistory_Table.date, true)
                            .queryList();

                    // Adds four to the first matching row's total and clears syncStatus; the
                    // update itself applies to every row with this date and hour.
                    if (stepsHistoryList.size() > 0) {
                        SQLite.update(StepsHistory.class)
                                .set(StepsHistory_Table.steps.eq(stepsHistoryList.get(0).steps + 4),
                                        StepsHistory_Table.cash.eq(calculateCash(stepsHistoryList.get(0).steps + 4)),
                                        StepsHistory_Table.distance.eq(calculateDistance(stepsHistoryList.get(0).steps + 4)),
                                        StepsHistory_Table.syncStatus.eq(false))
                                .where(StepsHistory_Table.date.is(startDate)).and(StepsHistory_Table.hour.is(hour)).async().execute();
                    } else {
                        StepsHistory stepsHistory = new StepsHistory();
                        stepsHistory.insertRow(startDate, hour, calculateDistance(4),
                                calculateCash(4), 4, "steps",false);
                        stepsHistory.save();
                    }
                    // The Handler posts to the looper of the calling thread; any exception from
                    // the listener, including a null dbUpdateListener, is caught and printed.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                HomeFragment.dbUpdateListener.onDbUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 300);
                }
            }
            PREVIOUS_STATE = CURRENT_STATE;
        }else {
                CURRENT_STATE = BELOW;
                PREVIOUS_STATE = CURRENT_STATE;
            }
        }

    private void sqrt(float x, float y, float z) {

        double real = x * x + y * y + z * z;
        System.out.println("sqrt: " + Math.sqrt(real));

    }

    /**
     * Exponential smoothing: each axis moves 10% of the way to the new reading, e.g. from 0 with
     * input 9.8 to 0.98, then to 1.862. The prev array is changed in place and returned; if either
     * array is null it returns null.
     */
    private float[] lowPassFilter(float[] input, float[] prev) {
        final float ALPHA = 0.1f; // affects the frequency of noise
        if ((null == input) || (null == prev)) {
            return null;
        }
        for (int i = 0; i < input.length; i++) {
            prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
        }
        return prev;
    }


    private double calculateDistance(int s) {
        // Distance is steps divided by 2000, so four steps give 0.002.
        return (double) s / 2000;
    }

    // Calculate and Decide Cash
    private double calculateCash(int s) {
        // Cash is steps divided by 20000, so four steps give 0.0002.
        return (double) s / 20000;
    }
}

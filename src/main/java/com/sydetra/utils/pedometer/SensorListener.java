/*
 * Turns the hardware step counter, which counts from boot, into per-hour totals in StepsHistory.
 * The hour total is the carried-over count (PREVIOUS_STEPS) plus the current reading minus the
 * hour's baseline reading (PRV_STEPS), both kept in AppPreferences with the current date and hour.
 * updateIfNecessary writes only after more than five new steps and takes a new baseline when the
 * date or hour changes. onCreate must run before any event, since it creates appPreferences and
 * registers the sensor; ShutdownRecevier reaches the instance through the static
 * savePreviousStepsListener.
 */
package com.sydetra.utils.pedometer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;

import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.home.HomeFragment;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.Constants;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Background service which keeps the step-sensor listener alive to always get
 * the number of steps since boot.
 */
public class SensorListener extends Service implements SensorEventListener, SavePreviousStepsListener {

    /**
     * Created in onCreate; updateIfNecessary and onShutDown use it, so they need onCreate to have
     * run.
     */
    public AppPreferences appPreferences;
    public static final String ACTION_PAUSE = "pause";
    /**
     * A start intent with this extra set to true only updates the notification state, skipping the
     * save and the receiver registration.
     */
    public static final String ACTION_UPDATE_NOTIFICATION = "updateNotificationState";

    private final static int NOTIFICATION_ID = 1;
    private final static long MICROSECONDS_IN_ONE_MINUTE = 60000000;
    private final static long SAVE_OFFSET_TIME = 5 * 60 * 1000L;
    /**
     * A write needs more than five new counter steps: with lastSaveSteps at 100, the first write
     * comes at 106.
     */
    private final static int SAVE_OFFSET_STEPS = 5;

    /**
     * Static, so the reading and last save point belong to the class; lastSaveSteps starts at 0,
     * so the first reading above 5 triggers a write.
     */
    private static int steps;
    private static int lastSaveSteps;
    private static long lastSaveTime;

    private final BroadcastReceiver shutdownReceiver = new ShutdownRecevier();

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static SavePreviousStepsListener savePreviousStepsListener;
    List<StepsHistory> itemList;

    @Override
    public void onSensorChanged(SensorEvent event) {

            // Readings too large for an int are dropped, since the cast would clamp them to
            // Integer.MAX_VALUE.
            if (event.values[0] > Integer.MAX_VALUE) {
                return;
            } else {
                steps = (int) event.values[0];
                Logger.log("pedometer steps: " + steps);
                updateIfNecessary();
            }
    }

    Date startDate = null;
    int hour = 0;

    /**
     * prvSteps is the counter reading taken as the current hour's baseline; oldPrvSteps is the
     * count carried over from before a shutdown.
     */
    int prvSteps = 0;
    int oldPrvSteps = 0;
    /**
     * Stores the steps counted in the current hour in the database once
     * enough new steps have arrived since the last save.
     */
    private void updateIfNecessary() {

        // A stored -1 means no baseline yet: the carry-over is cleared and the current reading
        // becomes the baseline, so the hour starts at zero.
        if (appPreferences.getIntData(Constants.PRV_STEPS) == -1) {
            appPreferences.SaveIntData(Constants.PREVIOUS_STEPS, 0);
            oldPrvSteps = 0;

            appPreferences.SaveIntData(Constants.PRV_STEPS, steps);
            prvSteps = appPreferences.getIntData(Constants.PRV_STEPS);
        } else if (appPreferences.getDataBoolean(Constants.IS_SYNCED_FROM_SERVER)) {
            appPreferences.SaveIntData(Constants.PREVIOUS_STEPS, 0);
            oldPrvSteps = 0;
            appPreferences.SaveDataBoolean(Constants.IS_SYNCED_FROM_SERVER, false);

            appPreferences.SaveIntData(Constants.PRV_STEPS, steps);
            prvSteps = appPreferences.getIntData(Constants.PRV_STEPS);
        }
        if (steps > lastSaveSteps + SAVE_OFFSET_STEPS) {
            FlowManager.init(new FlowConfig.Builder(this).build());

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            hour = c.get(Calendar.HOUR_OF_DAY);

            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = df.format(c.getTime());
            startDate = null;
            Date savedDate = null;
            try {
                startDate = df.parse(formattedDate);
                // If the stored date does not parse, savedDate stays null, the comparison below
                // fails and the hour is reset as if it had changed.
                savedDate = df.parse(appPreferences.getData(Constants.CURRENT_DATE));
                String newDateString = df.format(startDate);
                System.out.println(newDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (startDate.equals(savedDate) && hour == appPreferences.getIntData(Constants.CURRENT_HOUR)) {
                // For example carry 0, baseline 1200 and reading 1350 give 150. A reading below
                // the baseline, as after the counter restarts, gives a negative sum; then the raw
                // reading is used and the in-memory baseline drops to the carry-over.
                int stepsSum = (oldPrvSteps + steps - prvSteps);
                if (stepsSum < 0) {
                    stepsSum = steps;
                    prvSteps = oldPrvSteps;
                }

                List<StepsHistory> stepsHistoryList = SQLite.select()
                        .from(StepsHistory.class)
                        .where(StepsHistory_Table.date.eq(startDate))
                        .and(StepsHistory_Table.hour.eq(hour))
                        .orderBy(StepsHistory_Table.date, true)
                        .queryList();

                if (stepsHistoryList.size() > 0) {
                    // Overwrites the row with the absolute hour total rather than adding to it,
                    // and clears syncStatus so the row reads as not synced.
                    SQLite.update(StepsHistory.class)
                            .set(StepsHistory_Table.steps.eq(stepsSum),
                                    StepsHistory_Table.cash.eq(calculateCash(stepsSum)),
                                    StepsHistory_Table.distance.eq(calculateDistance(stepsSum)),
                                    StepsHistory_Table.syncStatus.eq(false))
                            .where(StepsHistory_Table.date.is(startDate)).and(StepsHistory_Table.hour.is(hour)).async().execute();
                } else {
                    StepsHistory stepsHistory = new StepsHistory();
                    stepsHistory.insertRow(startDate, hour, calculateDistance(stepsSum),
                            calculateCash(stepsSum), stepsSum, "steps",false);
                    stepsHistory.save();
                }
            } else {
                // New hour or day: store it, clear the carry-over and make the current reading the
                // baseline, so later writes count from here.
                appPreferences.SaveIntData(Constants.CURRENT_HOUR, c.get(Calendar.HOUR_OF_DAY));
                appPreferences.SaveData(Constants.CURRENT_DATE, formattedDate);
                // Steps from before a reboot belong to the hour that ended, not to this one.
                appPreferences.SaveIntData(Constants.PREVIOUS_STEPS, 0);
                oldPrvSteps = 0;

                appPreferences.SaveIntData(Constants.PRV_STEPS, steps);
                prvSteps = appPreferences.getIntData(Constants.PRV_STEPS);
                if (prvSteps == 0) {
                    prvSteps = oldPrvSteps;
                }
            }
            // HomeFragment is told five seconds after the write; any exception, including a null
            // dbUpdateListener, is caught and printed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        HomeFragment.dbUpdateListener.onDbUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
            // Moved even when only the hour changed, so the next write again needs more than five
            // further steps.
            lastSaveSteps = steps;
            lastSaveTime = System.currentTimeMillis();
        }
    }

    /**
     * Distance is steps divided by 2000 and cash below is steps divided by 20000, e.g. 150 steps
     * give 0.075 and 0.0075.
     */
    private double calculateDistance(int s) {
        return (double) s / 2000;
    }

    private double calculateCash(int s) {
        return (double) s / 20000;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PAUSE.equals(intent.getStringExtra("action"))) {

        }
        if (intent != null
                && intent.getBooleanExtra(ACTION_UPDATE_NOTIFICATION, false)) {
            updateNotificationState();
        } else {
            updateIfNecessary();
            registerBroadcastReceiver();
        }

        // The service is started again at the earlier of Util.getTomorrow() and one hour from now.
        long nextUpdate = Math.min(Util.getTomorrow(),
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);

        AlarmManager am = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake the device; request code 2 with FLAG_UPDATE_CURRENT reuses one
        // pending intent, so each start replaces the previous alarm. The intent has no extras, so
        // it takes the plain start path.
        am.set(AlarmManager.RTC, nextUpdate, PendingIntent.getService(getApplicationContext(),
                2, new Intent(this, SensorListener.class),
                PendingIntent.FLAG_UPDATE_CURRENT));

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        savePreviousStepsListener=this;
        appPreferences = new AppPreferences(this, getResources().getString(R.string.app_name));

        // Restores carry-over and baseline. After onShutDown stored a carry of 1350 and baseline
        // 0, the baseline falls back to 1350 too, so the hour total becomes 1350 + reading − 1350,
        // the reading since boot.
        oldPrvSteps = appPreferences.getIntData(Constants.PREVIOUS_STEPS);

        prvSteps = appPreferences.getIntData(Constants.PRV_STEPS);
        if (prvSteps == 0) {
            prvSteps = oldPrvSteps;
        }
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // Saving the present date and hour makes updateIfNecessary treat this hour as ongoing, so
        // it keeps the restored baseline instead of resetting it.
        appPreferences.SaveIntData(Constants.CURRENT_HOUR, c.get(Calendar.HOUR_OF_DAY));
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c.getTime());
        appPreferences.SaveData(Constants.CURRENT_DATE, formattedDate);
        reRegisterSensor();
        updateNotificationState();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Restarts the service 500 ms after the task is removed; request code 3 keeps this alarm
        // apart from the hourly one.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
                PendingIntent.getService(this, 3, new Intent(this, SensorListener.class), 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the calls are wrapped; if
        // the power receiver call throws, the shutdown receiver stays registered.
        try {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.unregisterListener(this);
            if (powerReceiver != null) {
                unregisterReceiver(powerReceiver);
            }
            unregisterReceiver(shutdownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver powerReceiver;

    private void updateNotificationState() {


    }

    /**
     * Registers the power receiver when pausing on power is enabled, and the
     * receiver for android.intent.action.ACTION_SHUTDOWN.
     */
    private void registerBroadcastReceiver() {
        final SharedPreferences prefs = getSharedPreferences("pedometer",
                Context.MODE_PRIVATE);

        // Adds the power receiver when pause_on_power is on and removes it once it is off, so
        // repeated calls keep at most one.
        if (powerReceiver == null && prefs.getBoolean("pause_on_power", false)) {
            powerReceiver = new PowerReceiver();

            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            registerReceiver(powerReceiver, filter);
        } else if (powerReceiver != null
                && prefs.getBoolean("pause_on_power", false) == false) {
            unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(shutdownReceiver, filter);
    }

    /**
     * Reregister the sensor listener so we are sure to get the mode we want
     */
    private void reRegisterSensor() {
        // Removing the listener first keeps a single registration, so calling this again replaces
        // the rate and batching settings.
        final SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        try {
            sm.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enable batching with delay of max 5 min
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                SensorManager.SENSOR_DELAY_GAME, (int) (5 * MICROSECONDS_IN_ONE_MINUTE));
    }

    @Override
    public void onShutDown() {
        // Adds the reading since boot to the carry-over and zeroes the baseline; e.g. carry 0 and
        // reading 1350 store 1350 and 0, which onCreate reads when the service is created again.
        int previousSteps = appPreferences.getIntData(Constants.PREVIOUS_STEPS);

        appPreferences.SaveIntData(Constants.PREVIOUS_STEPS, steps + previousSteps);
        appPreferences.SaveIntData(Constants.PRV_STEPS, 0);
    }
}

/*
 * Drives StepListener through Robolectric's shadow sensor manager by feeding it synthetic
 * accelerometer readings, then reads the StepsHistory table the way the app does. The public
 * static helpers are shared with SensorListenerTest. Each test adds the sensor first, then starts
 * the service, and only then sends readings. Steps are timed on the real clock, so step() sleeps
 * between jolts. Rows are saved as steps are counted, so some checks wait for them.
 */
package com.sydetra.utils.accelerometer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sydetra.AppTestCase;
import com.sydetra.db.StepsHistory;
import com.sydetra.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StepListenerTest extends AppTestCase {

    /** The phone's sensor of the given type, added to the sensor manager. */
    public static Sensor addSensor(int type) {
        // Registering the sensor on the shadow manager makes getDefaultSensor return it, so this
        // must happen before the service looks for a sensor.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    private static SensorManager sensors() {
        return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    }

    public static void send(Sensor sensor, float... values) {
        // Every listener registered on the manager receives the event at once.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /** Creates and starts the service that HomeActivity asked for, as the system does. */
    public static <T extends Service> T startedService(Class<T> type) {
        Intent intent;
        // Skips start requests for other services. If none is for this type, the queue runs out,
        // and the null from getNextStartedService ends the loop with a NullPointerException.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // Creates the service with the requested intent and delivers one start command (flags 0,
        // start id 1).
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** The phone lying still: gravity only, below the threshold. */
    public static void rest(Sensor accelerometer) {
        // Fifty readings with a magnitude of about 9.8, so the listener sees a still phone before
        // the first jolt.
        for (int i = 0; i < 50; i++) {
            send(accelerometer, 0f, 0.3f, 9.8f);
        }
    }

    /** A step's jolt, which StepListener counts when it comes more than 200 ms after the last. */
    public static void step(Sensor accelerometer) throws InterruptedException {
        // StepListener times steps with Calendar.getInstance(), the real wall clock.
        Thread.sleep(250);
        // Magnitude about 30.3, the square root of 4 + 16 + 900, far above a resting reading's
        // 9.8.
        send(accelerometer, 2f, 4f, 30f);
    }

    /** The stored rows of this test's application, read as the app reads them. */
    public static List<StepsHistory> rows() {
        // Initialises DBFlow with this test's context before each read, so the query goes to the
        // current application's database.
        FlowManager.init(new FlowConfig.Builder(context()).build());
        // where() with no conditions selects every row.
        return SQLite.select().from(StepsHistory.class).where().queryList();
    }

    @Test
    public void everySecondStepStoresFourStepsInTheRowOfThisHour() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity only asks for the service; this starts it from the intent it sent.
        startedService(StepListener.class);

        rest(accelerometer);
        step(accelerometer);
        // A single counted step stores nothing yet.
        assertEquals(0, rows().size());
        step(accelerometer);

        Calendar now = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        List<StepsHistory> rows = rows();
        assertEquals(1, rows.size());
        StepsHistory row = rows.get(0);
        // Formatting and then parsing with a day-only pattern gives today at midnight, the date
        // the row is expected to carry.
        assertEquals(df.parse(df.format(now.getTime())), row.date);
        assertEquals(now.get(Calendar.HOUR_OF_DAY), row.hour);
        // Two steps give a row of 4 steps, with distance 4 / 2000 = 0.002 and cash 4 / 20000 =
        // 0.0002; syncStatus stays false until the row is synced.
        assertEquals(4, row.steps);
        assertEquals(4 / 2000.0, row.distance, 1e-9);
        assertEquals(4 / 20000.0, row.cash, 1e-9);
        assertEquals("steps", row.type);
        assertFalse(row.syncStatus);
    }

    @Test
    public void joltsWithin200msAreOneStepAndLaterStepsUpdateTheHourRow() throws Exception {
        final Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        // Started without HomeActivity, so the service counts on its own.
        Robolectric.buildService(StepListener.class).create().startCommand(0, 1);

        rest(accelerometer);
        step(accelerometer);
        // No pause before this jolt, so it falls within 200 ms of the last one and is not counted
        // as a second step.
        send(accelerometer, 2f, 4f, 30f);
        assertEquals(0, rows().size());
        step(accelerometer);
        // The second counted step stores the first row.
        assertEquals(4, rows().get(0).steps);

        step(accelerometer);
        step(accelerometer);
        // Waits because the update may land after the last reading; the same row then holds 8
        // steps and cash of 8 / 20000 = 0.0004.
        waitFor(() -> rows().get(0).steps == 8);
        assertEquals(1, rows().size());
        assertEquals(8 / 20000.0, rows().get(0).cash, 1e-9);
    }

    @Test
    public void aStoppedServiceNoLongerListens() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        ServiceController<StepListener> service = Robolectric.buildService(StepListener.class).create().startCommand(0, 1);
        // The service itself is the registered sensor listener.
        assertTrue(shadowOf(sensors()).hasListener(service.get()));
        // Destroying the service removes it from the manager's listeners.
        service.destroy();
        assertFalse(shadowOf(sensors()).hasListener(service.get()));
    }
}

package com.sydetra.utils.pedometer;

import android.content.Intent;
import android.hardware.Sensor;

import com.sydetra.AppTestCase;
import com.sydetra.db.StepsHistory;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import static com.sydetra.utils.accelerometer.StepListenerTest.addSensor;
import static com.sydetra.utils.accelerometer.StepListenerTest.rows;
import static com.sydetra.utils.accelerometer.StepListenerTest.send;
import static com.sydetra.utils.accelerometer.StepListenerTest.startedService;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SensorListenerTest extends AppTestCase {

    private Sensor stepCounter;

    /**
     * A new process, as on the phone: the service keeps its counts in static fields, which
     * would otherwise carry over from the previous test.
     */
    @Before
    public void newProcess() throws Exception {
        for (String name : new String[]{"steps", "lastSaveSteps"}) {
            Field field = SensorListener.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        stepCounter = addSensor(Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * A user who has just logged in with no steps on the server opens Home; the step counter's
     * first reading (1000 since boot) is the starting point, then the service starts.
     */
    private void startCounting() {
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        prefs().SaveIntData(Constants.PRV_STEPS, -1);
        Robolectric.buildActivity(HomeActivity.class).setup();
        send(stepCounter, 1000f);
        startedService(SensorListener.class);
    }

    @Test
    public void stepsCountedThisHourAreStored() {
        startCounting();
        send(stepCounter, 1010f);

        StepsHistory row = rows().get(0);
        assertEquals(1, rows().size());
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), row.hour);
        assertEquals(10, row.steps);
        assertEquals(10 / 20000.0, row.cash, 1e-9);
        assertEquals(10 / 2000.0, row.distance, 1e-9);
    }

    @Test
    public void theHourRowIsUpdatedOnceMoreThanFiveNewStepsArrive() throws Exception {
        startCounting();
        send(stepCounter, 1010f);
        // Five new steps save nothing (a save would be an update landing within this pause)...
        send(stepCounter, 1015f);
        Thread.sleep(200);
        assertEquals(10, rows().get(0).steps);
        // ...the sixth does.
        send(stepCounter, 1016f);
        waitFor(() -> rows().get(0).steps == 16);
        assertEquals(1, rows().size());
        assertEquals(16 / 20000.0, rows().get(0).cash, 1e-9);
    }

    @Test
    public void shutdownKeepsTheCountAndRestartsTheService() {
        prefs().SaveIntData(Constants.PRV_STEPS, 1000);
        prefs().SaveIntData(Constants.PREVIOUS_STEPS, 200);
        Robolectric.buildService(SensorListener.class).create().startCommand(0, 1);
        send(stepCounter, 1010f);

        context().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1210, prefs().getIntData(Constants.PREVIOUS_STEPS));
        assertEquals(0, prefs().getIntData(Constants.PRV_STEPS));
        assertEquals(SensorListener.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stepsFromBeforeARebootAreNotAddedToTheNextHour() {
        // The phone had counted 1200 steps when it shut down; its counter starts again from 0.
        prefs().SaveIntData(Constants.PREVIOUS_STEPS, 1200);
        prefs().SaveIntData(Constants.PRV_STEPS, 0);
        Robolectric.buildService(SensorListener.class).create().startCommand(0, 1);
        // The hour changes: the next reading starts the new hour.
        prefs().SaveIntData(Constants.CURRENT_HOUR, (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24);
        send(stepCounter, 10f);
        send(stepCounter, 30f);

        assertEquals(1, rows().size());
        assertEquals(20, rows().get(0).steps);
    }
}

package com.sydetra.utils.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Saves the step count on system shutdown and restarts the step service.
 */
public class ShutdownRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SensorListener.savePreviousStepsListener.onShutDown();


        context.startService(new Intent(context, SensorListener.class));
        context.getSharedPreferences("pedometer", Context.MODE_PRIVATE)
                .edit().putBoolean("correctShutdown", true).commit();

    }
}

/*
 * Stand-in written for this app: replaces com.google.firebase.messaging.FirebaseMessagingService
 * of Firebase Cloud Messaging (a Google push service that can't be had here). A message arrives
 * as an intent that starts this service: its extra "from" is the sender and every other extra is
 * a data key (such as "title" and "msg"). The service builds a RemoteMessage from them and hands
 * it to onMessageReceived on the main thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String EXTRA_FROM = "from";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the message is delivered there.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String from = null;
            Map<String, String> data = new HashMap<>();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (EXTRA_FROM.equals(key)) {
                        from = value == null ? null : value.toString();
                    } else if (value != null) {
                        data.put(key, value.toString());
                    }
                }
            }
            onMessageReceived(new RemoteMessage(from, data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

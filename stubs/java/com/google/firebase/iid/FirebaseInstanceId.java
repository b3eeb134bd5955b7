/*
 * Stand-in written for this app: replaces com.google.firebase.iid.FirebaseInstanceId of
 * Firebase Instance ID (a Google service that can't be had here). getToken() gives a random
 * token made the first time it is asked for and kept in the app's preferences, so it stays the
 * same for the whole install. The context comes from FirebaseInstanceIdProvider.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    private static Context appContext;
    private static FirebaseInstanceId instance;

    static synchronized void setContext(Context context) {
        appContext = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (appContext == null) {
            throw new IllegalStateException("FirebaseInstanceIdProvider has not been created");
        }
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}

/*
 * Stand-in written for this app: replaces com.google.firebase.messaging.RemoteMessage of
 * Firebase Cloud Messaging (a Google service that can't be had here). A message is its sender
 * and its data keys, as FirebaseMessagingService reads them from the intent that starts it.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}

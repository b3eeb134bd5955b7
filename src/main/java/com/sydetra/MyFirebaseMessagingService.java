/*
 * Receives Firebase Cloud Messaging pushes, reads the "title" and "msg" entries of the data
 * payload, and posts a notification only while the stored login flag is true. On API 26 and above
 * it goes through showNotification, which registers channel "channel-01" and posts with id 1.
 * Older devices use sendNotification, which posts with id 0. In both paths, tapping the
 * notification opens SplashScreenActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.sydetra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.Constants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public AppPreferences appPrefes;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Preferences are rebuilt on every message, keyed by the app_name string resource, and
        // must exist before the login check below.
        appPrefes = new AppPreferences(this, getResources().getString(R.string.app_name));

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A failure while building the log line is printed and swallowed, so it never stops the
        // notification path that follows.
        try {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the login flag is false the message is dropped: nothing is shown and nothing is
        // queued.
        if (appPrefes.getDataBoolean(Constants.USER_LOGIN_STATUS)) {
            // The two helpers take their strings in opposite order, showNotification(title, body)
            // and sendNotification(body, title), and the calls swap their arguments to match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(this.getApplicationContext(),
                        remoteMessage.getData().get("title"),
                        remoteMessage.getData().get("msg"));
            } else {
                sendNotification(remoteMessage.getData().get("msg"), remoteMessage.getData().get("title"));
            }
        }
    }

    /**
     * Builds a notification for the non-channel path, with sound, all defaults and auto-cancel. It
     * posts under fixed id 0, so each new message replaces the previous one from this path.
     */
    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The same mipmap is used as the small icon and, once decoded to a bitmap, as the large
        // icon; the accent color comes from colorPrimary.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                .setColor(getResources().getColor(R.color.colorPrimary)).setContentTitle(title)
                .setContentIntent(pendingIntent).setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationManager.IMPORTANCE_MAX);

        // On API 26+ a channel with id "10" is registered before posting, with the message body as
        // its description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel mChannel = new NotificationChannel("10", "SydeTra", importance);
            mChannel.setDescription(messageBody);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Registers "channel-01" at high importance and tags the builder with it, because on API 26+ a
     * notification without a registered channel is not shown. Every call posts under fixed id 1,
     * so a newer message replaces the one already showing.
     */
    public void showNotification(Context context, String title, String body) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(MyFirebaseMessagingService.this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int notificationId = 1;
        int importance;
        // NotificationChannel exists only from API 26, so creating the channel must stay behind
        // this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(title)
                .setContentText(body);

        // Wraps the splash intent in a task stack. FLAG_UPDATE_CURRENT with request code 0
        // replaces the extras of any existing matching pending intent instead of creating a second
        // one.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(notificationId, mBuilder.build());
    }
}

/*
 * Checks that a push message becomes a notification only for a logged-in user. receive() starts
 * the messaging service with a sender, a title and a text, then returns every notification that
 * has been posted. One test checks the title and text, and that tapping the notification opens the
 * splash screen. The other checks that nothing is posted when no login flag is stored.
 */
package com.sydetra;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sydetra.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestCase {

    /** A push message arrives: the messaging stand-in starts the service with its data. */
    private List<Notification> receive() {
        // The extras "title" and "msg" are the values the notification must show.
        Intent message = new Intent(context(), MyFirebaseMessagingService.class)
                .putExtra("from", "sender").putExtra("title", "New challenge").putExtra("msg", "Ann challenged you");
        // create() then a single startCommand with flags 0 and start id 1, so the service handles
        // the message once.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheApp() throws Exception {
        // Without this flag the same message posts nothing, as the second test checks.
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        List<Notification> posted = receive();

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New challenge", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann challenged you", notification.extras.getString(Notification.EXTRA_TEXT));
        // Fires the PendingIntent as a tap would. The started activity is then read from the
        // application's queue.
        notification.contentIntent.send();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNotificationWhileLoggedOut() {
        assertEquals(0, receive().size());
    }
}

/*
 * Tests NotificationsActivity, which lists the logged-in user's notifications from the server.
 * Challenges sent to Alice give her notifications listed newest first, while one she sends gives
 * her none; with no notifications the screen shows a toast and leaves the list without an adapter.
 */
package com.sydetra.main.challenge.notifications;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.main.challenge.ChallengeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NotificationsActivityTest extends ChallengeTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersNotificationsNewestFirst() throws Exception {
        int alice = register("Alice", "9000000001");
        int bob = register("Bob", "9000000002");
        int carol = register("Carol", "9000000003");
        challenge(bob, alice, "free", "0", false);
        challenge(carol, alice, "free", "0", false);
        // Alice's own challenge to Bob must not add a notification for her.
        challenge(alice, bob, "free", "0", false);
        logIn(alice);

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // Two rows, one for each challenge Alice received.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("New challenge", text(newest, R.id.tvTitle));
        // Carol's challenge came last, so it is listed first.
        assertEquals("Carol challenged you: 30 Squats", text(newest, R.id.tvMessage));
        // The time shown is the server's date string for that notification, unchanged.
        assertEquals(backend.store().notificationsOf(alice).get(0).n_date, text(newest, R.id.tvTime));
        assertEquals("Bob challenged you: 30 Squats", text(list.getAdapter().getView(1, null, list), R.id.tvMessage));
    }

    @Test
    public void noNotificationsSaysSo() throws Exception {
        logIn(register("Alice", "9000000001"));
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        waitFor(() -> "No notifications".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is ever set when there is nothing to list.
        assertNull(((ListView) screen.findViewById(R.id.listView)).getAdapter());
    }
}

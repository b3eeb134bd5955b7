/*
 * Tests SentChallengeActivity, where the challenger judges a reply. Before each test Alice, given
 * cash 10, sends Bob two dyet challenges, 2 with a video and 3 without, Bob replies to both with a
 * video and a message, and Alice's list is fetched newest first, so index 0 is the challenge of 3
 * and index 1 the challenge of 2. Marking complete puts a row with the stake on Bob's account;
 * marking not complete records the stake back to Alice in a local row that is then synced.
 */
package com.sydetra.main.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.challenge.sentChallenge.SentChallengeActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel.DataEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SentChallengeActivityTest extends ChallengeTestBase {
    private int alice;
    private int bob;
    private List<DataEntity> sent;

    @Before
    public void repliedByBob() throws Exception {
        alice = register("Alice", "9000000001");
        bob = register("Bob", "9000000002");
        giveCash(alice, 10);
        // Created first, so its server id is 1; the next call makes id 2.
        challenge(alice, bob, "dyet", "2", true);
        challenge(alice, bob, "dyet", "3", false);
        // Reply id answers challenge id, with message Did it 1 or Did it 2.
        for (int id = 1; id <= 2; id++) {
            Map<String, RequestBody> map = new HashMap<>();
            // The same filename-in-part-name form as the seeded challenge video.
            map.put("video\"; filename=\"reply.mp4\" ", RequestBody.create(MediaType.parse("video/*"), new byte[]{4, 5}));
            map.put("userid", RequestBody.create(MediaType.parse("text/plain"), "" + bob));
            map.put("message", RequestBody.create(MediaType.parse("text/plain"), "Did it " + id));
            api().challengeReply("challange/reply/" + id, map).execute();
        }
        logIn(alice);
        // The app sets DBFlow up on HomeActivity, the way to this screen.
        FlowManager.init(new FlowConfig.Builder(context()).build());
        sent = challengesOf(alice);
    }

    private static SentChallengeActivity open(DataEntity item) {
        return Robolectric.buildActivity(SentChallengeActivity.class, opening(SentChallengeActivity.class, item)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Store.Row serverRow(int userId, String type) {
        // The first of the user's server rows with this type, or null when there is none.
        for (Store.Row row : backend.store().rowsOf(userId)) {
            if (type.equals(row.type)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void completeCreditsTheFriendAndBothVideosPlay() throws Exception {
        // Challenge 1, stored first on the server, with a stake of 2 and a video.
        DataEntity item = sent.get(1);
        SentChallengeActivity screen = open(item);
        assertEquals("REPLIED", text(screen, R.id.tvStatus));
        assertEquals("Challenged For : Bob", text(screen, R.id.tvChallenged));
        assertEquals("Did it 1", text(screen, R.id.tvMessageResponse));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llButtonsLayout).getVisibility());

        click(screen, R.id.imgPreview);
        Intent video = shadowOf(screen).getNextStartedActivity();
        // The challenge video opens as a video/mp4 view intent on the server's video URL plus the
        // stored file name.
        assertEquals(backend.videoUrl() + backend.store().challenges().get(0).video, video.getDataString());
        assertEquals("video/mp4", video.getType());
        click(screen, R.id.imgPreviewResponse);
        String reply = backend.store().challenges().get(0).replays.get(0).cr_video;
        // The reply preview does the same with the reply's file name.
        assertEquals(backend.videoUrl() + reply, shadowOf(screen).getNextStartedActivity().getDataString());

        click(screen, R.id.tvComplete);
        waitFor(() -> latestAlert() != null);
        assertEquals("completed", backend.store().challenges().get(0).c_status);
        assertEquals("COMPLETED", text(screen, R.id.tvStatus));
        assertEquals(View.GONE, screen.findViewById(R.id.llButtonsLayout).getVisibility());
        // Completing gives Bob a row equal to the stake, 2.
        assertEquals(2.0, serverRow(bob, "challengeCompleted").cash, 0);
    }

    @Test
    public void notCompleteRecordsTheRefundAndSyncsIt() throws Exception {
        // Challenge 2, stake 3, without a video, stored second on the server.
        SentChallengeActivity screen = open(sent.get(0));
        click(screen, R.id.tvCancel);
        waitFor(() -> latestAlert() != null);
        assertEquals("notcompleted", backend.store().challenges().get(1).c_status);
        // A challenge marked not complete is shown as REJECTED.
        assertEquals("REJECTED", text(screen, R.id.tvStatus));

        // Advances the clock over the 500 ms before the refund row is synced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> serverRow(alice, Constants.CHALLENGE_NOT_COMPLETED) != null);
        // The refund equals the stake, 3.
        assertEquals(3.0, serverRow(alice, Constants.CHALLENGE_NOT_COMPLETED).cash, 0);
        // Exactly one local not-completed row, marked synced.
        waitFor(() -> SQLite.select().from(StepsHistory.class)
                .where(StepsHistory_Table.type.eq(Constants.CHALLENGE_NOT_COMPLETED))
                .and(StepsHistory_Table.syncStatus.eq(true)).queryList().size() == 1);
    }
}

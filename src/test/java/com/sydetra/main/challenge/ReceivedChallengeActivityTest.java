/*
 * Tests ReceivedChallengeActivity, the screen a user opens on a challenge sent to them. Before
 * each test Bob, given cash 5, sends Alice a free challenge with a video and then a dyet challenge
 * of 2, and Alice's list is fetched newest first, so index 0 is the dyet one and index 1 the free
 * one. Each screen is opened with the extras the list would add, and results are checked both on
 * screen and in the backend's store.
 */
package com.sydetra.main.challenge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.main.challenge.receivedChallenge.ReceivedChallengeActivity;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel.DataEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceivedChallengeActivityTest extends ChallengeTestBase {
    /**
     * Alice's received challenges as fetched before the test, newest first.
     */
    private List<DataEntity> received;

    @Before
    public void challengedByBob() throws Exception {
        int alice = register("Alice", "9000000001");
        int bob = register("Bob", "9000000002");
        giveCash(bob, 5);
        challenge(bob, alice, "free", "0", true);
        challenge(bob, alice, "dyet", "2", false);
        logIn(alice);
        received = challengesOf(alice);
    }

    private static ActivityController<ReceivedChallengeActivity> open(DataEntity item) {
        return Robolectric.buildActivity(ReceivedChallengeActivity.class,
                opening(ReceivedChallengeActivity.class, item)).setup();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private Store.Challenge onServer(DataEntity item) {
        // Server ids are taken to count up from 1 in creation order, so id 1 is the store's first
        // challenge.
        return backend.store().challenges().get(item.getC_id() - 1);
    }

    @Test
    public void acceptThenReplyWithMessageAndVideo() throws Exception {
        // Index 1 is the older, free challenge that carries Bob's video.
        DataEntity item = received.get(1);
        ActivityController<ReceivedChallengeActivity> controller = open(item);
        ReceivedChallengeActivity screen = controller.get();
        assertEquals("PENDING", text(screen, R.id.tvStatus));
        // The title joins the seeded count 30 and title Squats.
        assertEquals("30 Squats", text(screen, R.id.tvTitle));
        assertEquals("Challenged By : Bob", text(screen, R.id.tvChallengedBy));
        assertEquals("Free Challenge", text(screen, R.id.tvType));
        // The preview shows because this challenge has a video.
        assertEquals(View.VISIBLE, visibility(screen, R.id.imgPreview));

        click(screen, R.id.tvAccept);
        waitFor(() -> latestAlert() != null);
        // Accepting updates both the server and the screen while the alert is up; the reply card
        // then appears.
        assertEquals("accepted", onServer(item).c_status);
        assertEquals("ACCEPTED", text(screen, R.id.tvStatus));
        assertEquals(View.GONE, visibility(screen, R.id.llAcceptOrReject));
        assertEquals(View.VISIBLE, visibility(screen, R.id.responseCard));
        clickAlertButton();

        click(screen, R.id.tvSubmit);
        // Submitting with an empty message puts this error on the field.
        assertEquals("This field is required!", ((EditText) screen.findViewById(R.id.edMessage)).getError());

        click(screen, R.id.llVideo);
        // Codes 8 and 9 answer the camera and storage requests; the camera intent is read after
        // both.
        screen.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA}, new int[]{PERMISSION_GRANTED});
        screen.onRequestPermissionsResult(9, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // Paused while the camera screen runs, resumed after.
        controller.pause();
        recordVideo(camera);
        controller.resume();
        assertEquals(View.GONE, visibility(screen, R.id.imgCamera));

        ((EditText) screen.findViewById(R.id.edMessage)).setText("Done, 30 of them");
        click(screen, R.id.tvSubmit);
        waitFor(() -> latestAlert() != null && alertMessage().equals("Reply sent"));
        Store.Challenge replied = onServer(item);
        assertEquals("replied", replied.c_status);
        assertEquals("Done, 30 of them", replied.replays.get(0).cr_mesage);
        // The reply video was uploaded under the file name the reply records.
        assertNotNull(backend.store().upload("challenges/videos/" + replied.replays.get(0).cr_video));
        clickAlertButton();
        // Dismissing the success alert closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rejectAndAnExpiredChallenge() throws Exception {
        // Index 0 is the dyet challenge of 2.
        ReceivedChallengeActivity screen = open(received.get(0)).get();
        assertEquals("Earn 2 SydeTra", text(screen, R.id.tvType));
        click(screen, R.id.tvReject);
        waitFor(() -> latestAlert() != null);
        assertEquals("rejected", onServer(received.get(0)).c_status);
        assertEquals("REJECTED", text(screen, R.id.tvStatus));
        assertEquals(View.GONE, visibility(screen, R.id.llAcceptOrReject));
        // A rejected challenge shows neither the answer buttons nor the reply card.
        assertEquals(View.GONE, visibility(screen, R.id.responseCard));

        // Expired while the screen was open: the server refuses and the screen says why.
        backend.setExpiryMillis(0);
        // The entity comes from the fetch made before the expiry was set to 0, so it still says
        // pending and the screen still offers Accept.
        ReceivedChallengeActivity late = open(received.get(1)).get();
        click(late, R.id.tvAccept);
        waitFor(() -> "This challenge has expired".equals(ShadowToast.getTextOfLatestToast()));
        // The refused accept leaves both the server and the screen at pending.
        assertEquals("pending", onServer(received.get(1)).c_status);
        assertEquals("PENDING", text(late, R.id.tvStatus));

        // Listed as expired, it offers no answer.
        ReceivedChallengeActivity expired = open(challengesOf(received.get(1).getC_created_for()).get(1)).get();
        // A fresh fetch for Alice, the user the challenge was created for, lists the free
        // challenge at index 1 as expired.
        assertEquals(View.GONE, visibility(expired, R.id.llAcceptOrReject));
    }
}

/*
 * Checks the challenge tab's list for a user with one sent and one received challenge. The setup
 * registers three users, has Alice challenge Bob and Carol challenge Alice, logs in as Alice and
 * opens the tab. rowText() and tap() read and click rows through the adapter. One test checks the
 * row texts and which screen each row opens. The other applies the filter dialog, checks that it
 * keeps its choices on reopening, and checks that a filter matching nothing clears the list and
 * shows a toast.
 */
package com.sydetra.main.challenge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.main.HomeActivity;
import com.sydetra.main.challenge.receivedChallenge.ReceivedChallengeActivity;
import com.sydetra.main.challenge.sentChallenge.SentChallengeActivity;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel.DataEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChallengeFragmentTest extends ChallengeTestBase {
    private int alice;
    private int carol;
    private HomeActivity home;
    private ListView list;

    @Before
    public void twoChallenges() throws Exception {
        alice = register("Alice", "9000000001");
        int bob = register("Bob", "9000000002");
        carol = register("Carol", "9000000003");
        // Created by Alice, so from her side it is a sent challenge.
        challenge(alice, bob, "free", "0", false);
        // Created by Carol, so Alice sees it as received.
        challenge(carol, alice, "free", "0", false);
        logIn(alice);
        home = challengeTab();
        list = (ListView) home.findViewById(R.id.listView);
    }

    private String rowText(int position, int id) {
        // Builds a fresh row view from the adapter, so the check does not depend on the ListView
        // having laid out its children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(int position) {
        // The position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Takes and removes the next started intent, so each tap's intent is read once.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listsTheChallengesAndOpensEachByWhoCreatedIt() throws Exception {
        // The list fills only when the server's answer arrives on the main looper, so wait for
        // both rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is Carol's challenge to Alice, labelled by who challenged. Row 1 is Alice's
        // challenge to Bob, labelled by whom it is for.
        assertEquals("Challenged By : ", rowText(0, R.id.tvChallenged));
        assertEquals("Carol", rowText(0, R.id.tvName));
        assertEquals("Challenged For : ", rowText(1, R.id.tvChallenged));
        assertEquals("Bob", rowText(1, R.id.tvName));
        assertEquals("PENDING", rowText(1, R.id.tvStatus));

        Intent received = tap(0);
        assertEquals(ReceivedChallengeActivity.class.getName(), received.getComponent().getClassName());
        // Details carries the whole challenge. Its creator is Carol, not Alice, and the row opened
        // the received screen.
        assertEquals(carol, ((DataEntity) received.getSerializableExtra("Details")).getC_created_by());
        Intent sent = tap(1);
        assertEquals(SentChallengeActivity.class.getName(), sent.getComponent().getClassName());
        // The Status extra travels in lower case, though the row shows PENDING.
        assertEquals("pending", sent.getStringExtra("Status"));
        assertEquals(alice, ((DataEntity) sent.getSerializableExtra("Details")).getC_created_by());
    }

    private void filter(int type, int status) {
        // Opening the filter shows a dialog. getLatestDialog() returns the one shown most
        // recently.
        click(home, R.id.imgFilter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerType)).setSelection(type);
        ((Spinner) dialog.findViewById(R.id.spinnerStatus)).setSelection(status);
        // The spinner positions are set in code before OK, so the dialog applies whatever
        // positions the spinners hold at that moment.
        dialog.findViewById(R.id.tvOk).performClick();
    }

    @Test
    public void theFilterChangesTheListAndIsKeptForTheNextOpening() throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Type position 2 with status position 1 leaves only Carol's challenge to Alice.
        filter(2, 1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Carol", rowText(0, R.id.tvName));

        click(home, R.id.imgFilter);
        Dialog reopened = ShadowDialog.getLatestDialog();
        // The dialog reopens with the last applied positions, 2 and 1, not its defaults.
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.spinnerType)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.spinnerStatus)).getSelectedItemPosition());
        reopened.findViewById(R.id.tvCancel).performClick();

        // Type position 1 with status position 5 matches neither challenge.
        filter(1, 5);
        // With no match the adapter is set back to null rather than emptied, and a toast reports
        // it.
        waitFor(() -> list.getAdapter() == null);
        assertEquals("No challenges", ShadowToast.getTextOfLatestToast());
    }
}

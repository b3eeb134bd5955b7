/*
 * Runs the deals flow end to end against the test backend. Before each test, a user with a server
 * balance is registered and stored as logged in. openDealsTab shows the Deals tab on HomeActivity,
 * and openDeal taps one listed deal to start DealsDetailsActivity from the intent the list fired.
 * fill then enters the address form and submits it. The tests check the list rows, form
 * validation, the purchase and balance kept by the backend store, the local redeem row and its
 * sync flag, the low-balance message, and retrying after a server error.
 */
package com.sydetra.main.deals;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.HomeActivity;
import com.sydetra.main.deals.dealDetails.DealsDetailsActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DealsTest extends AppTestCase {

    /**
     * Set by openDealsTab together with list; listed, openDeal and the tests read both, so
     * openDealsTab has to run before any of them.
     */
    private HomeActivity home;
    private ListView list;

    /** A logged-in user whose server balance is 10.00 (one row of 40000 steps). */
    @Before
    public void userWithTenOnTheServer() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The seeded row is sent as user "1", and the same id is stored in prefs below; the first
        // user registered on a fresh backend gets id 1, as LoginActivityTest checks.
        api.register("Ravi", "98765432", "1", "", "1.0.1", "t", "android").execute();
        StepsHistory row = new StepsHistory();
        // Arguments are date, hour, distance, cash, steps, type and sync flag; the 10.0 cash is
        // the balance the deal prices are compared against.
        row.insertRow(new SimpleDateFormat("MM/dd/yyyy").parse("03/05/2024"), 9, 20.0, 10.0, 40000, "steps", true);
        api.syncStepsToServer("1", new Gson().toJson(Collections.singletonList(row))).execute();
        // The login flag and user id make HomeActivity run as the signed-in user 1 without going
        // through LoginActivity.
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        prefs().SaveData(Constants.USER_ID, "1");
    }

    private void openDealsTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llDeals).performClick();
        // Idling the main looper lets the tab switch and the posted deals load finish before the
        // ListView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) home.findViewById(R.id.listView);
    }

    private boolean listed() {
        // The backend lists three deals, so this holds only once the adapter is set and filled
        // with all of them.
        return list.getAdapter() != null && list.getAdapter().getCount() == 3;
    }

    /** Opens the deal at position from the list, as a tap on it does, and shows the address form. */
    private DealsDetailsActivity openDeal(int position) throws Exception {
        openDealsTab();
        waitFor(this::listed);
        // The row view, position and an id equal to the position are passed the way a real tap
        // delivers them. The next started intent then carries the chosen deal into the details
        // screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent details = shadowOf(home).getNextStartedActivity();
        DealsDetailsActivity activity = Robolectric.buildActivity(DealsDetailsActivity.class, details).setup().get();
        // The address form stays hidden until the first Buy tap; the tap below reveals it and
        // turns the button into PURCHASE.
        assertEquals(View.GONE, activity.findViewById(R.id.llAddress).getVisibility());
        activity.findViewById(R.id.cardBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void fill(DealsDetailsActivity activity, String name, String email) {
        int[] fields = {R.id.edName, R.id.edEmail, R.id.edAddressLine1, R.id.edCity, R.id.edState, R.id.edCountry};
        String[] values = {name, email, "1 Main St", "Springfield", "IL", "USA"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        // With the form already shown, this second Buy tap submits it.
        activity.findViewById(R.id.cardBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<StepsHistory> redeemRows() {
        // Only redeem rows are selected; the seeded steps row was sent only to the server and
        // never saved locally.
        return SQLite.select().from(StepsHistory.class).where(StepsHistory_Table.type.eq("redeem")).queryList();
    }

    private static EditText field(DealsDetailsActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void dealsAreListedAndAGoodFormRedeemsRecordsAndSyncsTheRedeemRow() throws Exception {
        DealsDetailsActivity activity = openDeal(0);
        // Row 1 is built from the adapter on its own to check a deal other than the one opened:
        // its title and its 8.0 price.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Cinema ticket", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("8.0", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("Coffee voucher", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAddress).getVisibility());
        assertEquals("PURCHASE", ((TextView) activity.findViewById(R.id.tvBuy)).getText().toString());

        // A blank name and an email with no dot after the @ both get field errors. City is filled
        // and has none, and nothing reaches the server.
        fill(activity, "  ", "ravi@example");
        assertNotNull(field(activity, R.id.edName).getError());
        assertNotNull(field(activity, R.id.edEmail).getError());
        assertNull(field(activity, R.id.edCity).getError());
        assertTrue(backend.store().purchases().isEmpty());

        // Valid values submit the purchase, and the details screen finishes once the server
        // accepts it.
        fill(activity, "Ravi", "ravi@example.com");
        waitFor(activity::isFinishing);
        Store.Purchase purchase = backend.store().purchases().get(0);
        assertEquals(1, purchase.dealId);
        assertEquals("Ravi", purchase.name);
        assertEquals("1 Main St, , Springfield, IL, USA", purchase.address);
        // Deal 0 costs 2.5, so 10.0 − 2.5 = 7.5 is left on the server, and the local redeem row
        // holds −2.5.
        assertEquals(7.5, backend.store().balanceOf(1), 1e-9);
        List<StepsHistory> local = redeemRows();
        assertEquals(1, local.size());
        assertEquals(-2.5, local.get(0).cash, 1e-9);
        // The redeem row is saved unsynced first; its syncStatus turns true after it has been sent
        // to the server.
        waitFor(() -> redeemRows().get(0).syncStatus);
    }

    @Test
    public void aPriceAboveTheBalanceShowsTheServersMessage() throws Exception {
        // Deal 2 is priced above the 10.0 balance, so the server refuses it. Its message is shown
        // as a toast, nothing is recorded and the screen stays open.
        DealsDetailsActivity activity = openDeal(2);
        fill(activity, "Ravi", "ravi@example.com");
        waitFor(() -> "You don't have enough cash for this deal.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store().purchases().isEmpty());
        assertTrue(redeemRows().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withTheServerDownRetryLoadsTheDealsOnceItIsBack() throws Exception {
        // The backend is stopped before the tab opens, so the first deals load fails with the
        // Server Error alert.
        backend.stop();
        openDealsTab();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server Error", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(listed());

        backend.start();
        // The positive button retries the load. With the backend back up, the list fills with its
        // three deals.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(this::listed);
    }
}

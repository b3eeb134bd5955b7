/*
 * Drives sign-in on LoginActivity. signIn types a number and taps Sign in; if Account Kit was
 * started, it builds that activity and hands its result back to login. Tests cover the local
 * length check, a registered user whose server steps are downloaded into the local database and
 * prefs before Home opens, an unknown number, and a sign-in made offline and then retried. The
 * backend, the shadow connectivity manager and the default Locale are set before signIn, because
 * the calls happen during it and after it.
 */
package com.sydetra.preLogin;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity login;

    /** Types the number and taps Sign in; Account Kit's result, if it was started, goes back as the system hands it. */
    private void signIn(String phone) {
        // A new activity is built on each call, so login always points at the latest sign-in
        // screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edPhone)).setText(phone);
        login.findViewById(R.id.tvSignIn).performClick();
        // Also lets ButterKnife take clicks again (it debounces them until the main looper runs).
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult verify = shadowOf(login).getNextStartedActivityForResult();
        // The result is null when the number was refused before Account Kit was started, as with a
        // short number.
        if (verify != null) {
            assertEquals(AccountKitActivity.class.getName(), verify.intent.getComponent().getClassName());
            AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, verify.intent).setup().get();
            // The result code and intent that AccountKitActivity set are handed back, the same way
            // the system would deliver them.
            shadowOf(login).receiveResult(verify.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        }
    }

    private static StepsHistory row(Date date, int hour, double cash, int steps) {
        StepsHistory row = new StepsHistory();
        // Rows are built unsynced; after they come back from the server, the saved rows are
        // checked with syncStatus true.
        row.insertRow(date, hour, steps / 2000.0, cash, steps, "steps", false);
        return row;
    }

    @Test
    public void shortNumberIsRefusedOnItsFieldWithNoCall() {
        // Seven digits are refused on the phone field.
        signIn("1234567");
        assertNotNull(((EditText) login.findViewById(R.id.edPhone)).getError());
        // Neither Account Kit nor the login call (which shows the progress dialog at once) was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registeredNumberStoresTheUserLoadsItsStepsAndOpensHome() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.register("Ravi", "98765432", "1", "", "1.0.1", "t", "android").execute();
        Date day = new SimpleDateFormat("MM/dd/yyyy").parse("03/05/2024");
        // Two rows on one day are sent: hour 9 with 2000 steps and 0.5 cash, and hour 10 with 1000
        // steps and 0.25 cash.
        api.syncStepsToServer("1", new Gson().toJson(Arrays.asList(row(day, 9, 0.5, 2000), row(day, 10, 0.25, 1000))))
                .execute();

        // A phone in French: the server's English month names and AM/PM must still be read.
        Locale.setDefault(Locale.CANADA_FRENCH);
        signIn("98765432");
        waitFor(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getDataBoolean(Constants.USER_LOGIN_STATUS));
        assertEquals("1", prefs().getData(Constants.USER_ID));
        assertEquals("Ravi", prefs().getData(Constants.USER_NAME));
        assertEquals("98765432", prefs().getData(Constants.USER_PHONE_NUMBER));
        // The previous steps are the sum of the downloaded rows: 2000 + 1000 = 3000.
        assertEquals(3000, prefs().getIntData(Constants.PRV_STEPS));
        assertTrue(prefs().getDataBoolean(Constants.IS_SYNCED_FROM_SERVER));

        List<StepsHistory> rows = SQLite.select().from(StepsHistory.class)
                .orderBy(StepsHistory_Table.hour, true).queryList();
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(day, rows.get(i).date);
            assertEquals(9 + i, rows.get(i).hour);
            // The steps halve from one row to the next (2000 then 1000), and the cash does too
            // (0.5 then 0.25).
            assertEquals(2000 / (i + 1), rows.get(i).steps);
            assertEquals(0.5 / (i + 1), rows.get(i).cash, 1e-9);
            assertEquals("steps", rows.get(i).type);
            assertTrue(rows.get(i).syncStatus);
        }
    }

    @Test
    public void unknownNumberShowsThePleaseSignUpDialog() throws Exception {
        // No user was registered, so the server does not know the number and login is not
        // completed.
        signIn("98765432");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Account doesn't exist, please sign up.",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(prefs().getDataBoolean(Constants.USER_LOGIN_STATUS));
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineSignInShowsNoInternetAndRetryOnlineLogsInAUserWithNoSteps() throws Exception {
        ApiClient.getClient().create(ApiInterface.class)
                .register("Ravi", "98765432", "1", "", "1.0.1", "t", "android").execute();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored before Retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, sign-in stops at the No Internet alert without calling the
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);

        signIn("98765432");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(prefs().getDataBoolean(Constants.USER_LOGIN_STATUS));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry signs in again now that a network is present, and the user is logged in and Home
        // opens.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", prefs().getData(Constants.USER_ID));
        // walk/1 has no rows: the app notes that it has no previous steps.
        assertEquals(-1, prefs().getIntData(Constants.PRV_STEPS));
    }
}

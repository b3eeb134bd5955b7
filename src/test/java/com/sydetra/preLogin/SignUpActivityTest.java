/*
 * Drives the sign-up screen under Robolectric against the backend reached through ApiClient. It
 * checks what a sign-up leaves in that backend's store and in the app's preferences. The signUp
 * helper fills both fields, taps the button and runs the main looper. Server answers arrive later,
 * so each test then uses waitFor for the effect it expects: the verification screen, a finished
 * activity or a dialog. The cases are a referred sign-up that reaches Home, a number that is
 * already taken, and input that is refused.
 */
package com.sydetra.preLogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends AppTestCase {

    /**
     * The intent becomes the activity's launch intent, so extras set by the login screen reach it;
     * null builds the activity with a default intent. Each call builds a new activity, so calls in
     * one test share no field state.
     */
    private SignUpActivity signUp(Intent open, String name, String phone) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.edName)).setText(name);
        ((EditText) activity.findViewById(R.id.edPhone)).setText(phone);
        activity.findViewById(R.id.tvSignUp).performClick();
        // Runs the tasks the click posted to the main looper; effects that depend on a server
        // answer still need waitFor afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void referrerFromTheInstallIsSentAtSignUpAndHomeOpens() throws Exception {
        // Delivers an install referrer as the store would; the test expects its digits after user,
        // 42, to reach the server as referred_by.
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        install.putExtra("referrer", "utm_source=user42");
        context().sendBroadcast(install);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sign-up is opened from the login screen so that the sign-up screen gets the intent the
        // login screen builds, extras included.
        login.findViewById(R.id.tvSignUpText).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), open.getComponent().getClassName());

        final SignUpActivity activity = signUp(open, "Asha", "98765432");
        // Every start is logged for results too, the sign-up screen's own among them.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult().requestCode == SignUpActivity.APP_REQUEST_CODE);
        // Takes the logged start off the queue; the peek in the wait above leaves it there.
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), verify.intent.getComponent().getClassName());
        // Runs the verification screen on the intent the app built and hands its result code and
        // data back to the sign-up screen, as if the user had finished verifying.
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, verify.intent).setup().get();
        shadowOf(activity).receiveResult(verify.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());

        // The screen finishes only after registration has answered, so the store checks below see
        // the new user.
        waitFor(activity::isFinishing);
        Store.User user = backend.store().userByPhone("98765432");
        assertEquals("Asha", user.u_name);
        assertEquals("42", user.referred_by);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // PRV_STEPS of -1 is the value SensorListenerTest's startCounting saves for a user who has
        // just logged in with no steps on the server.
        assertTrue(prefs().getDataBoolean(Constants.USER_LOGIN_STATUS));
        assertEquals("" + user.u_id, prefs().getData(Constants.USER_ID));
        assertEquals(-1, prefs().getIntData(Constants.PRV_STEPS));
    }

    @Test
    public void takenNumberShowsTheLogInDialogAndRegistersNothing() throws Exception {
        // Registers the number directly through the API first, so the sign-up below meets a taken
        // number; the store then holds exactly this one user.
        ApiClient.getClient().create(ApiInterface.class)
                .register("Ravi", "98765432", "1", "", "1.0.1", "t", "android").execute();

        final SignUpActivity activity = signUp(null, "Asha", "98765432");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // A taken number starts no verification screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, backend.store().users().size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button leads to the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameOrShortNumberIsRefusedOnItsField() {
        // A name made only of spaces counts as empty.
        SignUpActivity activity = signUp(null, "  ", "98765432");
        assertNotNull(((EditText) activity.findViewById(R.id.edName)).getError());

        // Seven digits are refused, while the first test shows that eight are accepted.
        activity = signUp(null, "Asha", "9876543");
        assertNotNull(((EditText) activity.findViewById(R.id.edPhone)).getError());

        // A call would have shown the progress dialog at once.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Follows the Get button from home to InviteAndEarnActivity, then taps Invite and opens up the
 * share chooser. The shared text must end with a link whose referrer parameter names the stored
 * user id, and the back button must finish the screen.
 */
package com.sydetra.main.home.inviteAndEarn;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteAndEarnActivityTest extends AppTestCase {

    @Test
    public void homesGetOpensInviteWhichSharesTheLinkWithTheUsersReferrer() {
        // The stored id 42 is what the referrer has to carry: utm_source=user42.
        prefs().SaveData(Constants.USER_ID, "42");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.llGet).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(InviteAndEarnActivity.class.getName(), open.getComponent().getClassName());
        InviteAndEarnActivity activity = Robolectric.buildActivity(InviteAndEarnActivity.class, open).setup().get();

        activity.findViewById(R.id.tvInvite).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The store hands the decoded referrer to InstallReferrerReceiver on the friend's install.
        String link = text.substring(text.indexOf("https://"));
        assertEquals("utm_source=user42", Uri.parse(link).getQueryParameter("referrer"));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

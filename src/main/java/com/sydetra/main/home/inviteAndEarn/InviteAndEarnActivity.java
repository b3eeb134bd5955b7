/*
 * Invite screen with two ButterKnife-bound buttons: back closes it, and invite opens the system
 * share chooser with a plain-text message.
 */
package com.sydetra.main.home.inviteAndEarn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shares the app's store link with a referrer of "user" and the stored user id, the form that
 * InstallReferrerReceiver reads back on the friend's install.
 */
public class InviteAndEarnActivity extends LMTBaseActivity {

    public static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.sydetra&referrer=utm_source%3Duser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_and_earn_activity);
        // Binding must follow setContentView, since the click targets are looked up in the layout
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvInvite)
    public void tvInviteClick() {
        // The user id is appended right after the link's last character, so a stored id of 57
        // makes the link end in utm_source%3Duser57.
        String text = "Walk, earn cash and take on challenges with me on " + getResources().getString(R.string.app_name)
                + ". Get it here: " + STORE_LINK + appPrefes.getData(Constants.USER_ID);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown each time, listing the apps that accept plain text.
        startActivity(Intent.createChooser(shareIntent, "Invite via"));
    }
}

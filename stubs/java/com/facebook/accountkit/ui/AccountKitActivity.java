/*
 * Stand-in written for this app: replaces com.facebook.accountkit.ui.AccountKitActivity of
 * Facebook Account Kit (a sign-in service that can't be had here). It sends no code and shows
 * no screen: it takes the initial phone number of the AccountKitConfiguration it was started
 * with as verified, signs it in through AccountKit, and finishes with RESULT_OK and an
 * AccountKitLoginResult under "account_kit_log_in_result" (an access token for a TOKEN
 * response, an authorization code for a CODE response). Without a number there is nothing to
 * verify, and it finishes with a cancelled result.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

import java.util.UUID;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    private static final String RESULT_KEY = "account_kit_log_in_result";

    public enum ResponseType {
        CODE,
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration =
                getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        PhoneNumber phoneNumber = configuration == null ? null : configuration.getInitialPhoneNumber();

        Intent data = new Intent();
        if (phoneNumber == null) {
            data.putExtra(RESULT_KEY, new AccountKitLoginResult(null, null, true));
            setResult(RESULT_CANCELED, data);
        } else {
            AccessToken accessToken = AccountKit.signIn(phoneNumber);
            AccountKitLoginResult result;
            if (configuration.getResponseType() == ResponseType.CODE) {
                result = new AccountKitLoginResult(null, UUID.randomUUID().toString(), false);
            } else {
                result = new AccountKitLoginResult(accessToken, null, false);
            }
            data.putExtra(RESULT_KEY, result);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}

/*
 * Takes the "referrer" string extra from an incoming broadcast, keeps only the text after the
 * first "user", and stores it in shared preferences under the same key.
 */
package com.sydetra.utils.refferal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final String REFERRER="referrer";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extra, no "user", or nothing after it throws, so nothing is stored.
            String referrer=intent.getStringExtra(REFERRER).split("user")[1];
            SharedPreferences preferences=SharedPrefManager.getSharedPrefs(context);
            preferences.edit().putString(REFERRER,referrer).apply();
        }
        catch (Exception e)
        {

        }

    }
}

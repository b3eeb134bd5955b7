package com.sydetra.utils.refferal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences InstallReferrerReceiver stores the referrer in, under
 * InstallReferrerReceiver.REFERRER.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "referrer";

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}

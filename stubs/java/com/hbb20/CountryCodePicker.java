/*
 * Stand-in written for this app: replaces com.hbb20.CountryCodePicker of the CountryCodePicker
 * library, whose served versions need AndroidX, which can't stand beside this app's support
 * library. A text view, inflated from layout XML, that shows "+" and the calling code of the
 * device's region: the network country of the TelephonyManager when it has one, else the country
 * of the default Locale. The code is looked up with libphonenumber.
 */
package com.hbb20;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountryCodePicker extends TextView {

    private final String selectedCountryCode;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(deviceRegion(context));
        selectedCountryCode = String.valueOf(code);
        setText("+" + selectedCountryCode);
    }

    private static String deviceRegion(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region.toUpperCase(Locale.US);
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }
}

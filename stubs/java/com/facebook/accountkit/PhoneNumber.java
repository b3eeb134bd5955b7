/*
 * Stand-in written for this app: replaces com.facebook.accountkit.PhoneNumber of Facebook
 * Account Kit (a sign-in service that can't be had here). A phone number: calling code in
 * digits, the national number and the ISO country code. Parcelable, as it travels inside
 * AccountKitConfiguration.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneNumber implements Parcelable {

    private final String countryCode;
    private final String phoneNumber;
    private final String countryCodeIso;

    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.countryCodeIso = countryCodeIso;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(countryCodeIso);
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            return new PhoneNumber(source.readString(), source.readString(), source.readString());
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}

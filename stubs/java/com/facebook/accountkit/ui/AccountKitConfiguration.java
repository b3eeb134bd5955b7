/*
 * Stand-in written for this app: replaces com.facebook.accountkit.ui.AccountKitConfiguration of
 * Facebook Account Kit (a sign-in service that can't be had here). What AccountKitActivity is
 * started with: the response type and the phone number to sign in. Phone sign-in is the only
 * login type, and the stand-in draws no screen, so the builder keeps neither the login type nor
 * the UIManager.
 */
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.accountkit.PhoneNumber;

public class AccountKitConfiguration implements Parcelable {

    private final AccountKitActivity.ResponseType responseType;
    private final PhoneNumber initialPhoneNumber;

    private AccountKitConfiguration(AccountKitActivity.ResponseType responseType,
                                    PhoneNumber initialPhoneNumber) {
        this.responseType = responseType;
        this.initialPhoneNumber = initialPhoneNumber;
    }

    public AccountKitActivity.ResponseType getResponseType() {
        return responseType;
    }

    public PhoneNumber getInitialPhoneNumber() {
        return initialPhoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseType.name());
        dest.writeParcelable(initialPhoneNumber, flags);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel source) {
            AccountKitActivity.ResponseType responseType = AccountKitActivity.ResponseType.valueOf(source.readString());
            PhoneNumber phoneNumber = source.readParcelable(PhoneNumber.class.getClassLoader());
            return new AccountKitConfiguration(responseType, phoneNumber);
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {

        private final AccountKitActivity.ResponseType responseType;
        private PhoneNumber initialPhoneNumber;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber initialPhoneNumber) {
            this.initialPhoneNumber = initialPhoneNumber;
            return this;
        }

        public AccountKitConfigurationBuilder setUIManager(UIManager uiManager) {
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(responseType, initialPhoneNumber);
        }
    }
}

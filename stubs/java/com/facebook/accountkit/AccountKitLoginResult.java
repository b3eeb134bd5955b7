/*
 * Stand-in written for this app: replaces com.facebook.accountkit.AccountKitLoginResult of
 * Facebook Account Kit (a sign-in service that can't be had here). What AccountKitActivity hands
 * back: an access token (TOKEN response) or an authorization code (CODE response), or a
 * cancelled sign-in. The stand-in never fails, so it carries no error.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {

    private final String accountId;
    private final String authorizationCode;
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, String authorizationCode, boolean cancelled) {
        this.accountId = accessToken == null ? null : accessToken.getAccountId();
        this.authorizationCode = authorizationCode;
        this.cancelled = cancelled;
    }

    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public AccessToken getAccessToken() {
        return accountId == null ? null : new AccessToken(accountId);
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(authorizationCode);
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            String accountId = source.readString();
            String authorizationCode = source.readString();
            boolean cancelled = source.readInt() != 0;
            return new AccountKitLoginResult(accountId == null ? null : new AccessToken(accountId),
                    authorizationCode, cancelled);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}

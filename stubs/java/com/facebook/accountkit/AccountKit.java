/*
 * Stand-in written for this app: replaces com.facebook.accountkit.AccountKit of Facebook Account
 * Kit (a sign-in service that can't be had here; no code is sent). AccountKitActivity signs in
 * the phone number it was started with through signIn; the account and its token are then the
 * current ones for this process. The account id is derived from the full number, so one number
 * always gets the same id.
 */
package com.facebook.accountkit;

import java.nio.charset.Charset;
import java.util.UUID;

public final class AccountKit {

    private static Account currentAccount;
    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    /** Called by the stand-in AccountKitActivity once it has taken the number as verified. */
    public static synchronized AccessToken signIn(PhoneNumber phoneNumber) {
        String fullNumber = "+" + phoneNumber.getCountryCode() + phoneNumber.getPhoneNumber();
        String accountId = UUID.nameUUIDFromBytes(fullNumber.getBytes(Charset.forName("UTF-8"))).toString();
        currentAccount = new Account(accountId, phoneNumber);
        currentAccessToken = new AccessToken(accountId);
        return currentAccessToken;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account account;
        synchronized (AccountKit.class) {
            account = currentAccount;
        }
        if (account != null) {
            callback.onSuccess(account);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.NOT_SIGNED_IN));
        }
    }
}

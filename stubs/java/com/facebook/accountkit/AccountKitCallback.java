/*
 * Stand-in written for this app: replaces com.facebook.accountkit.AccountKitCallback of Facebook
 * Account Kit (a sign-in service that can't be had here). The answer of AccountKit.getCurrentAccount.
 */
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {

    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}

/*
 * Stand-in written for this app: replaces com.facebook.accountkit.AccessToken of Facebook
 * Account Kit (a sign-in service that can't be had here). The token of a sign-in, naming the
 * account it belongs to.
 */
package com.facebook.accountkit;

public class AccessToken {

    private final String accountId;

    AccessToken(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}

/*
 * Stand-in written for this app: replaces com.facebook.accountkit.Account of Facebook Account
 * Kit (a sign-in service that can't be had here). The signed-in account: its id and its
 * verified phone number.
 */
package com.facebook.accountkit;

public class Account {

    private final String id;
    private final PhoneNumber phoneNumber;

    Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}

/*
 * Stand-in written for this app: replaces com.facebook.accountkit.ui.LoginType of Facebook
 * Account Kit (a sign-in service that can't be had here). How the user signs in.
 */
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}

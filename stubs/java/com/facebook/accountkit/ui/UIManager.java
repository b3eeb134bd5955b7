/*
 * Stand-in written for this app: replaces com.facebook.accountkit.ui.UIManager of Facebook
 * Account Kit (a sign-in service that can't be had here). The look of the sign-in screens.
 */
package com.facebook.accountkit.ui;

public interface UIManager {
}

/*
 * Stand-in written for this app: replaces com.facebook.accountkit.ui.SkinManager of Facebook
 * Account Kit (a sign-in service that can't be had here). A skin and a primary colour for the
 * sign-in screens; the stand-in AccountKitActivity draws no screen, so nothing reads them.
 */
package com.facebook.accountkit.ui;

public class SkinManager implements UIManager {

    public enum Skin {
        TRANSLUCENT
    }

    private final Skin skin;
    private final int primaryColor;

    public SkinManager(Skin skin, int primaryColor) {
        this.skin = skin;
        this.primaryColor = primaryColor;
    }
}

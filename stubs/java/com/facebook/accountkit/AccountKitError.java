/*
 * Stand-in written for this app: replaces com.facebook.accountkit.AccountKitError of Facebook
 * Account Kit (a sign-in service that can't be had here). The one failure this stand-in has:
 * an account asked for while nobody has signed in.
 */
package com.facebook.accountkit;

public class AccountKitError {

    public enum Type {
        NOT_SIGNED_IN("No account has signed in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}

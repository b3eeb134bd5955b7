/*
 * Serializable holder of a boolean status and a text message, with a getter and setter for each;
 * until set, they stay false and null.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;

public class ChangeNameResponseModel implements Serializable {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

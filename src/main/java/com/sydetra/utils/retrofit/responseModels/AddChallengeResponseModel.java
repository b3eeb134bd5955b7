package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;

/**
 * One entry of the list that the add-challenge call answers.
 */
public class AddChallengeResponseModel implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Holds the server's answer to a profile-picture change: a status flag, a message and a nested
 * data object whose one field is the new picture's URL. Each type is Serializable, so an instance
 * can go whole into an Intent extra or a Bundle. The data field stays null until it is set.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;

public class ChangeProfilePicResponseModel implements Serializable {

    private boolean status;
    private String message;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Nested payload of the answer; getData() returns null when it was never set, so check it
     * before reading the URL.
     */
    public static class DataEntity implements Serializable {
        /**
         * Full URL of the new profile picture, the same form as the login answer's user_pic_url.
         */
        private String user_pic_url;

        public String getUser_pic_url() {
            return user_pic_url;
        }

        public void setUser_pic_url(String user_pic_url) {
            this.user_pic_url = user_pic_url;
        }
    }
}

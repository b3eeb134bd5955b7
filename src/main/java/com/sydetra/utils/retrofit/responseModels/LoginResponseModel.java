/*
 * Holds the login answer in three nested levels: the outer status and message, a data object with
 * the user's picture URL, and inside that the user's details (id, name, phone and notification
 * switch). The register answer has the same shape, because RegistrationResponseModel subclasses
 * this class and adds no fields. Every level is Serializable, so the whole tree can travel in an
 * Intent or a Bundle. A level that was never set reads as null, and an int that was never set
 * reads as 0.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;

public class LoginResponseModel implements Serializable {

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
     * Payload of the answer. getData() returns null when this was never set, so callers should
     * check it before going deeper.
     */
    public static class DataEntity implements Serializable {
        private UserDetailsEntity user_details;
        /**
         * Full URL of the user's profile picture.
         */
        private String user_pic_url;

        public UserDetailsEntity getUser_details() {
            return user_details;
        }

        public void setUser_details(UserDetailsEntity user_details) {
            this.user_details = user_details;
        }

        public String getUser_pic_url() {
            return user_pic_url;
        }

        public void setUser_pic_url(String user_pic_url) {
            this.user_pic_url = user_pic_url;
        }

        /**
         * The account record inside the payload. It is its own Serializable type, so it can be
         * passed on without the picture URL.
         */
        public static class UserDetailsEntity implements Serializable {
            /**
             * Kept as an int, so an id that was never set reads as 0, not null.
             */
            private int u_id;
            private String u_name;
            private String u_phone;
            /**
             * 1 when notifications are on, 0 when off.
             */
            private int u_notification;

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public String getU_name() {
                return u_name;
            }

            public void setU_name(String u_name) {
                this.u_name = u_name;
            }

            public String getU_phone() {
                return u_phone;
            }

            public void setU_phone(String u_phone) {
                this.u_phone = u_phone;
            }

            public int getU_notification() {
                return u_notification;
            }

            public void setU_notification(int u_notification) {
                this.u_notification = u_notification;
            }
        }
    }
}

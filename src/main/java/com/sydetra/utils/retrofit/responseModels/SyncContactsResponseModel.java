/*
 * Holds the answer to a contact sync: status and message on the outside, and a data object with
 * the list of friends that the server returned. Each friend carries an id, a name, a phone number
 * and a profile-picture value. Every level is Serializable, so a single friend or the whole answer
 * can be passed in an Intent or a Bundle.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

public class SyncContactsResponseModel implements Serializable {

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

    public static class DataEntity implements Serializable {
        /**
         * Stays null when never set, so any loop over getFriends() needs a null check first.
         */
        private List<FriendsEntity> friends;

        public List<FriendsEntity> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendsEntity> friends) {
            this.friends = friends;
        }

        public static class FriendsEntity implements Serializable {
            /**
             * An int, so a friend without an id reads as 0.
             */
            private int u_id;
            private String u_name;
            private String u_phone;
            /**
             * Held as plain text. Nothing here joins it to a base URL, unlike the login answer's
             * full user_pic_url.
             */
            private String u_profile_pic;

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

            public String getU_profile_pic() {
                return u_profile_pic;
            }

            public void setU_profile_pic(String u_profile_pic) {
                this.u_profile_pic = u_profile_pic;
            }
        }
    }
}

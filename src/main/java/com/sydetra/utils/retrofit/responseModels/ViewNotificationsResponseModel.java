/*
 * Holds the notifications answer: status, message and a top-level list of notifications. Each
 * notification holds a title, a message text and a date. Every level is Serializable, so a single
 * notification can be passed on in an Intent.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

public class ViewNotificationsResponseModel implements Serializable {

    private boolean status;
    private String message;
    /**
     * Stays null when never set, so a loop over getNotifications() needs a null check first.
     */
    private List<NotificationsEntity> notifications;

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

    public List<NotificationsEntity> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationsEntity> notifications) {
        this.notifications = notifications;
    }

    public static class NotificationsEntity implements Serializable {
        private String n_title;
        private String n_message;
        /**
         * Kept as the server's text. Nothing in this class parses it, so any date format is the
         * caller's concern.
         */
        private String n_date;

        public String getN_title() {
            return n_title;
        }

        public void setN_title(String n_title) {
            this.n_title = n_title;
        }

        public String getN_message() {
            return n_message;
        }

        public void setN_message(String n_message) {
            this.n_message = n_message;
        }

        public String getN_date() {
            return n_date;
        }

        public void setN_date(String n_date) {
            this.n_date = n_date;
        }
    }
}

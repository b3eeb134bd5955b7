/*
 * Holds the answer to a request for the user's stored steps: status, message and a data object
 * with a list of step rows. As HomeActivitySyncTest shows, HomeActivity's delayed sync replaces
 * the local step rows with these. Every level is Serializable. A list that was never set stays
 * null, and numbers that were never set read as 0 or 0.0.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

public class SyncStepsFromServerResponseModel implements Serializable {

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
         * Null when never set. Iterate it only after a null check.
         */
        private List<SyncDataEntity> sync_data;

        public List<SyncDataEntity> getSync_data() {
            return sync_data;
        }

        public void setSync_data(List<SyncDataEntity> sync_data) {
            this.sync_data = sync_data;
        }

        /**
         * One stored row of the user's steps; date is text that the callers parse.
         */
        public static class SyncDataEntity implements Serializable {
            private String date;
            /**
             * Comes back as it was sent: the sync test uploads a row for hour 7 and then reads
             * hour 7 on the local copy.
             */
            private int hour;
            private double distance;
            /**
             * Stored as sent, not worked out here. The sync test uploads a 1200-step row and reads
             * back cash 1200 / 4000.0 = 0.3.
             */
            private double cash;
            private int steps;
            /**
             * Free text tag of the row. The tests send "steps".
             */
            private String type;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getHour() {
                return hour;
            }

            public void setHour(int hour) {
                this.hour = hour;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }

            public int getSteps() {
                return steps;
            }

            public void setSteps(int steps) {
                this.steps = steps;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}

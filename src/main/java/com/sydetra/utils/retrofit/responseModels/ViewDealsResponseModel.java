/*
 * Holds the deals answer: status, message and the list of deals. Here the list sits at the top
 * level rather than inside a data object. Each deal has an id, a name, a details text, an amount
 * and an image file name. Every level is Serializable.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

public class ViewDealsResponseModel implements Serializable {

    private boolean status;
    private String message;
    /**
     * Top-level, unlike the answers that wrap their lists in data. It stays null when never set,
     * so check it before iterating.
     */
    private List<DealsEntity> deals;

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

    public List<DealsEntity> getDeals() {
        return deals;
    }

    public void setDeals(List<DealsEntity> deals) {
        this.deals = deals;
    }

    /**
     * Serializable, as it travels to DealsDetailsActivity as the "Details" extra.
     */
    public static class DealsEntity implements Serializable {
        /**
         * Kept as an int, so a deal without an id reads as 0.
         */
        private int d_id;
        private String d_name;
        private String d_details;
        /**
         * A double, so an amount such as 4.5 keeps its fraction. An amount that was never set
         * reads as 0.0.
         */
        private double d_amount;
        /**
         * File name under Constants.DEAL_URL.
         */
        private String d_image;

        public int getD_id() {
            return d_id;
        }

        public void setD_id(int d_id) {
            this.d_id = d_id;
        }

        public String getD_name() {
            return d_name;
        }

        public void setD_name(String d_name) {
            this.d_name = d_name;
        }

        public String getD_details() {
            return d_details;
        }

        public void setD_details(String d_details) {
            this.d_details = d_details;
        }

        public double getD_amount() {
            return d_amount;
        }

        public void setD_amount(double d_amount) {
            this.d_amount = d_amount;
        }

        public String getD_image() {
            return d_image;
        }

        public void setD_image(String d_image) {
            this.d_image = d_image;
        }
    }
}

/*
 * Holds the parsed reply of the view-all-challenges call: a success flag, a message, a video URL
 * and a list of challenge entries, each carrying its own list of reply entries. All three levels
 * are plain Serializable beans, so a whole reply or one entry can be passed in an Intent or
 * Bundle. Field names copy the server's snake_case keys, so a converter matching keys to field
 * names fills them without annotations. Renaming a field would leave it at its default.
 */
package com.sydetra.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

public class ViewAllChallengesResponseModel implements Serializable {

    /**
     * Stays at the Java default false when never set, so false alone does not tell a failed reply
     * from a missing flag.
     */
    private boolean status;
    private String video_url;
    private String message;
    /**
     * Stays null if never set; no empty list is created here, so callers check before iterating.
     */
    private List<DataEntity> data;

    /**
     * The is prefix makes bean-style tools see this boolean as the property status.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One challenge in the data list. Its ids are ints while counts, amounts and dates stay
     * strings as received.
     */
    public static class DataEntity implements Serializable {
        /**
         * Int ids default to 0 when absent, so 0 cannot be told apart from a missing id.
         */
        private int c_id;
        private int c_created_by;
        private String u_phone;
        private int u_id;
        private int c_created_for;
        private String c_title;
        /**
         * Kept as a string, like c_amount, so any arithmetic needs parsing by the caller first.
         */
        private String c_count;
        private String u_profile_pic;
        private String video;
        private String c_message;
        private String c_date_added;
        private String c_status;
        private String c_type;
        /**
         * Null when the reply has no replays key; each element is a ReplaysEntity.
         */
        private List<ReplaysEntity> replays;
        private String c_amount;
        /**
         * The only field with an initializer. When an entry is built through its constructor and
         * the reply omits this key, getC_expired returns an empty string rather than null.
         */
        private String c_expired="";

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        /**
         * Returns the raw string; an absent amount gives null, not zero.
         */
        public String getC_amount() {
            return c_amount;
        }

        public void setC_amount(String c_amount) {
            this.c_amount = c_amount;
        }

        /**
         * Callers may get "" here where other string getters would give null.
         */
        public String getC_expired() {
            return c_expired;
        }

        public void setC_expired(String c_expired) {
            this.c_expired = c_expired;
        }

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }

        public int getC_created_by() {
            return c_created_by;
        }

        public void setC_created_by(int c_created_by) {
            this.c_created_by = c_created_by;
        }

        public int getC_created_for() {
            return c_created_for;
        }

        public void setC_created_for(int c_created_for) {
            this.c_created_for = c_created_for;
        }

        public String getC_title() {
            return c_title;
        }

        public void setC_title(String c_title) {
            this.c_title = c_title;
        }

        public String getC_count() {
            return c_count;
        }

        public void setC_count(String c_count) {
            this.c_count = c_count;
        }

        public String getU_phone() {
            return u_phone;
        }

        public void setU_phone(String u_phone) {
            this.u_phone = u_phone;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        /**
         * Reads u_name, which is declared further down; Java field order does not affect access.
         */
        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_profile_pic() {
            return u_profile_pic;
        }

        public void setU_profile_pic(String u_profile_pic) {
            this.u_profile_pic = u_profile_pic;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getC_message() {
            return c_message;
        }

        public void setC_message(String c_message) {
            this.c_message = c_message;
        }

        public String getC_date_added() {
            return c_date_added;
        }

        public void setC_date_added(String c_date_added) {
            this.c_date_added = c_date_added;
        }

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        /**
         * Placed after the accessors but mapped like every other field, by its name.
         */
        private String u_name;

        public List<ReplaysEntity> getReplays() {
            return replays;
        }

        public void setReplays(List<ReplaysEntity> replays) {
            this.replays = replays;
        }

        /**
         * One element of a challenge's replays list. Its int ids also default to 0 when unset.
         */
        public static class ReplaysEntity implements Serializable {
            private int cr_id;
            private int cr_reply_added_by;
            private int cr_c_id;
            private String cr_video;
            private String cr_time;
            /**
             * The key spelling is copied letter for letter; correcting the field name would stop
             * it being filled from the reply.
             */
            private String cr_mesage;

            public int getCr_id() {
                return cr_id;
            }

            public void setCr_id(int cr_id) {
                this.cr_id = cr_id;
            }

            public int getCr_c_id() {
                return cr_c_id;
            }

            public void setCr_c_id(int cr_c_id) {
                this.cr_c_id = cr_c_id;
            }

            public int getCr_reply_added_by() {
                return cr_reply_added_by;
            }

            public void setCr_reply_added_by(int cr_reply_added_by) {
                this.cr_reply_added_by = cr_reply_added_by;
            }

            /**
             * Accessor names follow the field spelling, so renaming one means renaming all three
             * together.
             */
            public String getCr_mesage() {
                return cr_mesage;
            }

            public void setCr_mesage(String cr_mesage) {
                this.cr_mesage = cr_mesage;
            }

            public String getCr_video() {
                return cr_video;
            }

            public void setCr_video(String cr_video) {
                this.cr_video = cr_video;
            }

            /**
             * The time is returned as the raw server string; no parsing or time zone is applied
             * here.
             */
            public String getCr_time() {
                return cr_time;
            }

            public void setCr_time(String cr_time) {
                this.cr_time = cr_time;
            }
        }
    }
}

/*
 * Collects shared string values: base addresses for the API and for uploaded profile pictures,
 * deal images and challenge videos, the app version and device type, and the keys under which
 * step-tracking and user state are kept in preferences.
 */
package com.sydetra.utils;

public class Constants {

    public static String BASE_URL = "https://backend.example/api/v1/";
    public static String IMAGE_URL = "https://backend.example/uploads/profilepic/";
    public static String DEAL_URL = "https://backend.example/uploads/deals/";
    public static String VIDEO_URL = "https://backend.example/uploads/challenges/videos/";

    public static String APP_VERSION = "1.0.1";
    public static String DEVICE_TYPE = "android";
    public static String DEVICE_TOKEN = "deviceToken";
    /**
     * Key for steps carried over from before a shutdown; SensorListener adds them to each hourly
     * total.
     */
    public static String PREVIOUS_STEPS = "previousSteps";
    /**
     * Key for the step-counter reading used as the current hour's baseline; a stored -1 makes
     * SensorListener take a fresh baseline.
     */
    public static String PRV_STEPS = "prvSteps";
    public static String CURRENT_DATE = "currentDate";
    public static String CURRENT_HOUR = "currentHour";
    public static String IS_SYNCED_FROM_SERVER = "isSyncedFromServer";
    public static String CHALLENGE_ADDED = "challengeAdded";
    public static String CHALLENGE_NOT_COMPLETED = "challengeNotCompleted";


    /***********************  SHARED PREFERENCES KEYS *********************/

    public static String USER_LOGIN_STATUS = "userLoginStatus";
    public static String USER_ID = "userId";
    public static String USER_NAME = "userName";
    public static String USER_PHONE_NUMBER = "userPhoneNumber";
    public static String USER_PROFILE_PIC = "userProfilePic";
    public static String USER_NOTIFICATION_STATUS = "userNotificationStatus";

}

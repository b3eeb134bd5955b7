/*
 * Gives the challenge screen tests a shared base: helpers that seed users, cash and challenges on
 * the server through the same ApiInterface calls the app makes, store the logged-in user in
 * preferences, and drive screens under Robolectric by tapping views and idling the main looper. A
 * media store provider is installed before every test so a camera recording can be checked by the
 * file path it publishes. Alert helpers read the most recent dialog Robolectric saw, so they see
 * only an alert that is still showing.
 */
package com.sydetra.main.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.main.HomeActivity;
import com.sydetra.main.challenge.addChallenge.camera.CameraActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server state seeded through the app's own ApiInterface, and the logged-in user. */
public abstract class ChallengeTestBase extends AppTestCase {

    /** The phone's media store, as it answers an app that targets SDK 28: it takes the file path. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Every insert lands here in call order; it is static so recordVideo can read it without a
         * handle on the provider instance.
         */
        static final List<ContentValues> published = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Cleared when Robolectric creates the provider, which phone() does before each test,
            // so one test never sees another's recordings.
            published.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            published.add(values);
            // The new id is the list size after the add, so the first insert gets id 1 and the
            // second id 2.
            return ContentUris.withAppendedId(uri, published.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows are served; these tests only look at inserts.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phone() throws Exception {
        // Registers PhoneMedia under the media store authority, so MediaStore inserts the app
        // makes during the test land in PhoneMedia.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    protected static ApiInterface api() {
        // A new service from the app's shared client; the helpers run its calls with execute(),
        // synchronously on the test thread.
        return ApiClient.getClient().create(ApiInterface.class);
    }

    protected static int register(String name, String phone) throws Exception {
        // Registers with country code 91 and returns the new user's id from the response; a
        // refused call has no body, so this then fails with a NullPointerException.
        return api().register(name, phone, "91", "", Constants.APP_VERSION, "token", Constants.DEVICE_TYPE)
                .execute().body().getData().getUser_details().getU_id();
    }

    protected static void logIn(int userId) {
        // The id is stored as a string, next to the login flag.
        prefs().SaveData(Constants.USER_ID, "" + userId);
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
    }

    /** A cash row on the server, as the app's step sync sends it. */
    protected static void giveCash(int userId, double cash) throws Exception {
        StepsHistory row = new StepsHistory();
        // Only the cash argument varies between callers; it becomes the user's balance on the
        // server, e.g. 6 here lets a challenge of 5 pass and leaves 1.
        row.insertRow(new Date(), 5, 0, cash, 100, "steps", false);
        // Sent as a JSON array holding this one row.
        api().syncStepsToServer("" + userId, new Gson().toJson(Collections.singletonList(row))).execute();
    }

    protected static void challenge(int by, int to, String type, String amount, boolean video) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        if (video) {
            // The part name closes Retrofit's quoted name and appends a filename, so the three
            // bytes go out as a file named seed.mp4 in the field video.
            map.put("video\"; filename=\"seed.mp4\" ", RequestBody.create(MediaType.parse("video/*"), new byte[]{1, 2, 3}));
        }
        map.put("by", RequestBody.create(text, "" + by));
        map.put("to", RequestBody.create(text, "" + to));
        map.put("message", RequestBody.create(text, "Beat this"));
        map.put("title", RequestBody.create(text, "Squats"));
        map.put("count", RequestBody.create(text, "30"));
        map.put("type", RequestBody.create(text, type));
        map.put("amount", RequestBody.create(text, amount));
        // The response is not checked; a refused challenge just leaves nothing on the server.
        api().addChallange(map).execute();
    }

    /** The user's challenges as ChallengeFragment gets them, newest first. */
    protected static List<ViewAllChallengesResponseModel.DataEntity> challengesOf(int userId) throws Exception {
        // Fails with a NullPointerException if the call is refused, since body() is then null.
        return api().viewAllChallenges("challange/user/" + userId + "/all/all").execute().body().getData();
    }

    /** The extras ChallengeFragment puts on the intent when a row is tapped. */
    protected static Intent opening(Class<?> screen, ViewAllChallengesResponseModel.DataEntity item) {
        Intent intent = new Intent(context(), screen);
        // Status carries only the row's status, Details the whole entity.
        intent.putExtra("Status", item.getC_status());
        intent.putExtra("Details", item);
        return intent;
    }

    /** Records on CameraActivity (the camera stand-in): start, stop, then its 3 s export. */
    protected static void recordVideo(Intent cameraIntent) {
        // setup() takes the camera screen through create, start and resume so its button can be
        // clicked.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        // The same button is tapped twice: once to start recording, once to stop.
        click(camera.get(), R.id.imgRecordVideo);
        click(camera.get(), R.id.imgRecordVideo);
        // Advances the clock over the export delay; only after it has the screen finished and
        // published its file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(camera.get().isFinishing());
        // The newest media store insert must carry a file path ending in vid1.mp4.
        assertTrue(PhoneMedia.published.get(PhoneMedia.published.size() - 1)
                .getAsString(MediaStore.Video.Media.DATA).endsWith("vid1.mp4"));
        // Tears the camera screen down before the caller resumes its own screen.
        camera.pause().stop().destroy();
    }

    /** HomeActivity of the logged-in user with its Challenge tab shown. */
    protected static HomeActivity challengeTab() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.llChallenge);
        // The tab switch may land after the click, so this waits until the container holds a
        // ChallengeFragment.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChallengeFragment);
        return home;
    }

    protected static String alertMessage() {
        // Needs a showing alert; with none, latestAlert() is null and this throws, so callers
        // check latestAlert() first.
        return ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
    }

    /** A tap, then the main looper idled as time passes between taps (ButterKnife debounces). */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is not an AlertDialog, or has been dismissed, counts as none.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected static void clickAlertButton() {
        // Presses the positive button of the showing alert and lets its handlers run.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Registers a user on the backend, copies its details into prefs as LoginActivity does, and opens
 * the Profile tab before each test. Each test then drives one row's dialog or control. It checks
 * what the screen shows, the stored prefs, and the user record in the backend store. click idles
 * the main looper after every tap so dialogs and posted work appear. submit opens a row's dialog,
 * fills fields from id and text pairs and presses Submit.
 */
package com.sydetra.main.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.main.HomeActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.RegistrationResponseModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends AppTestCase {

    private HomeActivity home;

    /** Registers a user on the server, stores it as LoginActivity does and opens the Profile tab. */
    @Before
    public void openProfile() throws Exception {
        // The registration response gives the id, name, phone, picture URL and notification flag
        // that the Profile tab reads from prefs.
        RegistrationResponseModel.DataEntity data = api()
                .register("Asha", "98765432", "1", "", "1.0.1", "t", "android").execute().body().getData();
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        prefs().SaveData(Constants.USER_ID, "" + data.getUser_details().getU_id());
        prefs().SaveData(Constants.USER_NAME, data.getUser_details().getU_name());
        prefs().SaveData(Constants.USER_PHONE_NUMBER, data.getUser_details().getU_phone());
        prefs().SaveData(Constants.USER_PROFILE_PIC, data.getUser_pic_url());
        prefs().SaveIntData(Constants.USER_NOTIFICATION_STATUS, data.getUser_details().getU_notification());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.llProfile));
        // Confirms the tab switch took place before any test looks up Profile views.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
    }

    private Store.User serverUser() {
        // The first registered user is always at index 0, even after changeMobile registers a
        // second one.
        return backend.store().users().get(0);
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Opens the dialog of a row, fills its fields (id, text pairs) and presses Submit. */
    private Dialog submit(int row, Object... fields) {
        click(home.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fields alternate between a view id and its text, so the loop steps by two; an odd count
        // would read past the end.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        click(dialog.findViewById(R.id.tvSubmit));
        return dialog;
    }

    private static CharSequence error(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getError();
    }

    @Test
    public void showsTheStoredUser() {
        assertEquals("Asha", shown(R.id.tvName));
        assertEquals("98765432", shown(R.id.tvPhone));
        assertTrue(((Switch) home.findViewById(R.id.switchNotification)).isChecked());
        // The new user has no picture yet.
        ImageView picture = (ImageView) home.findViewById(R.id.imgProfile);
        assertEquals(R.mipmap.user_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void changeNameRefusesEmptyThenChangesIt() throws Exception {
        // A name of only a space is refused on its field, and the dialog stays open for another
        // try.
        Dialog dialog = submit(R.id.tvChangeName, R.id.edName, " ");
        assertNotNull(error(dialog, R.id.edName));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edName)).setText("Ravi");
        click(dialog.findViewById(R.id.tvSubmit));
        // The new name has to reach the screen, the stored prefs and the server's user.
        waitFor(() -> shown(R.id.tvName).equals("Ravi"));
        assertEquals("Ravi", prefs().getData(Constants.USER_NAME));
        assertEquals("Ravi", serverUser().u_name);
    }

    @Test
    public void pickedPictureIsUploadedAndShown() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 7-pixel width tells the loaded picture apart from the placeholder.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // The picker hands back a content Uri of the phone's gallery.
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver returns the PNG bytes when the app opens this Uri.
        shadowOf(context().getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));

        click(home.findViewById(R.id.tvChangePicture));
        // Tapping Change Picture starts a GET_CONTENT request for any image type; its result is
        // handed back as the picker would.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(chosen));

        ImageView picture = (ImageView) home.findViewById(R.id.imgProfile);
        waitFor(() -> {
            // Picasso delivers its finished loads in batches, 200 ms apart on the paused clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 7;
        });
        // The stored picture URL is the backend's image base URL followed by the file name the
        // server saved.
        assertEquals(backend.imageUrl() + serverUser().u_profile_pic, prefs().getData(Constants.USER_PROFILE_PIC));
        // The server keeps the upload under profilepic/ byte for byte the same as the chosen PNG.
        assertArrayEquals(png.toByteArray(), backend.store().upload("profilepic/" + serverUser().u_profile_pic));
    }

    @Test
    public void notificationSwitchIsStoredAndGoesBackOnFailure() throws Exception {
        Switch notifications = (Switch) home.findViewById(R.id.switchNotification);
        // Switching notifications off stores 0 in both prefs and the server.
        click(notifications);
        waitFor(() -> prefs().getIntData(Constants.USER_NOTIFICATION_STATUS) == 0);
        assertEquals(0, serverUser().u_notification);
        assertFalse(notifications.isChecked());

        // With the server down, the failed update shows an alert; the switch goes back to off and
        // prefs keep 0.
        backend.stop();
        click(notifications);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(notifications.isChecked());
        assertEquals(0, prefs().getIntData(Constants.USER_NOTIFICATION_STATUS));
    }

    @Test
    public void changeMobileRefusesShortAndTakenNumbersThenChangesIt() throws Exception {
        // A second user registered with 87654321 makes that number a taken one.
        api().register("Ravi", "87654321", "1", "", "1.0.1", "t", "android").execute();

        // Seven digits are refused on the field before any server call.
        assertNotNull(error(submit(R.id.tvChangeMobile, R.id.edPhone, "1234567"), R.id.edPhone));
        submit(R.id.tvChangeMobile, R.id.edPhone, "87654321");
        // The taken number is refused by the server with a toast, and the shown phone is
        // unchanged.
        waitFor(() -> "Phone number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("98765432", shown(R.id.tvPhone));

        submit(R.id.tvChangeMobile, R.id.edPhone, "55554444");
        waitFor(() -> shown(R.id.tvPhone).equals("55554444"));
        assertEquals("55554444", prefs().getData(Constants.USER_PHONE_NUMBER));
        assertEquals("55554444", serverUser().u_phone);
    }

    @Test
    public void getInTouchRefusesBadEmailAndEmptyDetailsThenSends() throws Exception {
        Dialog dialog = submit(R.id.tvGetInTouch, R.id.edEmail, "asha@", R.id.edDetails, "Hello");
        // The name and phone fields come filled from the stored user, so only email and details
        // are typed.
        assertEquals("Asha", ((EditText) dialog.findViewById(R.id.edName)).getText().toString());
        assertEquals("98765432", ((EditText) dialog.findViewById(R.id.edPhone)).getText().toString());
        assertNotNull(error(dialog, R.id.edEmail));

        ((EditText) dialog.findViewById(R.id.edEmail)).setText("asha@example.com");
        ((EditText) dialog.findViewById(R.id.edDetails)).setText("");
        click(dialog.findViewById(R.id.tvSubmit));
        // Once the email is valid, empty details get their own error and the dialog stays open.
        assertNotNull(error(dialog, R.id.edDetails));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edDetails)).setText("Hello");
        click(dialog.findViewById(R.id.tvSubmit));
        waitFor(() -> "Thank you, we will get back to you soon.".equals(ShadowToast.getTextOfLatestToast()));
        Store.Contact sent = backend.store().contactMessages().get(0);
        // The server stores the message with all four fields as entered or filled in.
        assertEquals("Asha|98765432|asha@example.com|Hello", sent.name + "|" + sent.phone + "|" + sent.email + "|" + sent.details);
    }
}

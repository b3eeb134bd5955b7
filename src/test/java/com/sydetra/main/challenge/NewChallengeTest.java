/*
 * Drives the new-challenge flow from the Challenge tab: the add dialog picks free or dyet,
 * ChooseContactActivity lists the registered users found in a test address book, and
 * ChooseChallengeActivity checks the input, can attach a recorded video and sends the challenge.
 * Each test starts with four registered users, Alice logged in, the contacts provider installed
 * and the camera, contacts and storage permissions granted. Results are read both from the
 * backend's store and from the local StepsHistory table, where a sent challenge leaves a
 * CHALLENGE_ADDED row that is then synced to the server.
 */
package com.sydetra.main.challenge;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sydetra.R;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.main.HomeActivity;
import com.sydetra.main.challenge.addChallenge.ChooseChallengeActivity;
import com.sydetra.main.challenge.addChallenge.ChooseContactActivity;
import com.sydetra.main.challenge.addChallenge.camera.CameraActivity;
import com.sydetra.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewChallengeTest extends ChallengeTestBase {

    /** The phone's contacts: Bob and Carol (as the phone writes numbers) and a stranger. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the phone-number URI returns rows; any other query gets an empty cursor with
            // the same two columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
            if (uri.equals(Phone.CONTENT_URI)) {
                // Numbers are written with spaces, a +91 prefix and dashes, yet the tests expect
                // Bob and Carol to be listed; the third number, under Carol's contact id, belongs
                // to no registered user and is never listed.
                cursor.addRow(new Object[]{1L, "90000 00002"});
                cursor.addRow(new Object[]{2L, "+91 90000-00003"});
                cursor.addRow(new Object[]{2L, "55512345"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * Server ids of the registered users, set before each test.
     */
    private int alice;
    private int bob;
    private int carol;

    @Before
    public void friendsAndContacts() throws Exception {
        alice = register("Alice", "9000000001");
        bob = register("Bob", "9000000002");
        carol = register("Carol", "9000000003");
        // Dave is registered but not in the contacts, so he must not appear in the list.
        register("Dave", "9000000004");
        logIn(alice);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Granted up front so permission checks pass; the screens still request them, and the
        // helpers answer by calling onRequestPermissionsResult by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The add dialog of the Challenge tab, then ChooseContactActivity with its friends listed. */
    private ActivityController<ChooseContactActivity> chooseContacts(int choice) throws Exception {
        HomeActivity home = challengeTab();
        click(home, R.id.addChallenge);
        // choice is R.id.llFree or R.id.llDyet, the two options of the add dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ActivityController<ChooseContactActivity> controller =
                Robolectric.buildActivity(ChooseContactActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChooseContactActivity screen = controller.get();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The screen must have asked for READ_CONTACTS; the grant is then delivered with request
        // code 1.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{GRANTED});
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // The adapter is set only once the list is loaded, so this waits for it.
        waitFor(() -> list.getAdapter() != null);
        return controller;
    }

    private static View row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Asks the adapter for a new view with no recycled one, so names and checkboxes reflect
        // the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tvName)).getText().toString();
    }

    private static Intent next(Activity screen) {
        click(screen, R.id.cardNext);
        // The intent the Next tap started, or null if the screen started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static CharSequence error(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    private static List<StepsHistory> addedRows() {
        // Local rows a sent challenge records.
        return SQLite.select().from(StepsHistory.class)
                .where(StepsHistory_Table.type.eq(Constants.CHALLENGE_ADDED)).queryList();
    }

    private List<Store.Row> serverAddedRows() {
        List<Store.Row> added = new ArrayList<>();
        // Alice's rows in the backend's store, filtered to the same type.
        for (Store.Row row : backend.store().rowsOf(alice)) {
            if (Constants.CHALLENGE_ADDED.equals(row.type)) {
                added.add(row);
            }
        }
        return added;
    }

    /** Sends the challenge, waits for the server's answer, then lets the 500 ms to the row's sync pass. */
    private void send(Activity screen, String answer) throws Exception {
        click(screen, R.id.cardChallenge);
        // The alert text tells which answer came back: Challenges sent for several friends,
        // Challenge sent for one, No dyet cash when the server refuses.
        waitFor(() -> latestAlert() != null && alertMessage().equals(answer));
        // Advances the clock over the 500 ms before the added row is synced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void freeChallengeToAllFriendsWithAVideo() throws Exception {
        ChooseContactActivity contacts = chooseContacts(R.id.llFree).get();
        // Three entries in the free list: a Select All row, then Bob and Carol.
        assertEquals(3, ((ListView) contacts.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Select All", name(contacts, 0));
        assertEquals("Bob", name(contacts, 1));
        assertEquals("Carol", name(contacts, 2));
        // Tapping Select All checks every friend row, here seen on Carol's.
        row(contacts, 0).performClick();
        assertTrue(((CheckBox) row(contacts, 2).findViewById(R.id.checkBox)).isChecked());
        Intent next = next(contacts);
        // Selected ids are joined with commas in list order, e.g. Bob's then Carol's.
        assertEquals(bob + "," + carol, next.getStringExtra("toUserId"));
        assertEquals("free", next.getStringExtra("Type"));

        ActivityController<ChooseChallengeActivity> controller =
                Robolectric.buildActivity(ChooseChallengeActivity.class, next).setup();
        ChooseChallengeActivity screen = controller.get();
        click(screen, R.id.cardChallenge);
        // An empty count is refused with an error on the field.
        assertEquals("Please enter the count", error(screen, R.id.edCount));

        click(screen, R.id.llVideo);
        // Codes 8 and 9 answer the camera and storage requests the video tap made; only then is
        // the camera screen started.
        screen.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA}, new int[]{GRANTED});
        screen.onRequestPermissionsResult(9, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{GRANTED});
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The challenge screen is paused while the camera screen runs and resumed after.
        controller.pause();
        recordVideo(camera);
        controller.resume();
        // The camera placeholder is hidden once a recording is attached.
        assertEquals(View.GONE, screen.findViewById(R.id.imgCamera).getVisibility());

        type(screen, R.id.edCount, "20");
        send(screen, "Challenges sent");
        List<Store.Challenge> sent = backend.store().challenges();
        // One challenge per selected friend: two friends, two challenges on the server, the first
        // with count 20.
        assertEquals(2, sent.size());
        assertEquals("20", sent.get(0).c_count);
        // The video was uploaded under the file name the second challenge stores.
        assertNotNull(backend.store().upload("challenges/videos/" + sent.get(1).video));
        // Only one added row, both on the server and locally marked synced, even though two
        // challenges went out.
        waitFor(() -> serverAddedRows().size() == 1 && addedRows().get(0).syncStatus);
    }

    @Test
    public void dyetChallengeToOneFriendWithinTheBalance() throws Exception {
        // A balance of 6 on the server before the flow starts.
        giveCash(alice, 6);
        ChooseContactActivity contacts = chooseContacts(R.id.llDyet).get();
        // Only Bob and Carol: the dyet list has no Select All row.
        assertEquals(2, ((ListView) contacts.findViewById(R.id.listView)).getAdapter().getCount());
        row(contacts, 0).performClick();
        row(contacts, 1).performClick();
        // Rows are single choice: tapping Carol unchecks Bob.
        assertFalse(((CheckBox) row(contacts, 0).findViewById(R.id.checkBox)).isChecked());
        Intent next = next(contacts);
        // With one friend chosen the extra is a single id, no comma.
        assertEquals("" + carol, next.getStringExtra("toUserId"));

        ChooseChallengeActivity screen = Robolectric.buildActivity(ChooseChallengeActivity.class, next).setup().get();
        type(screen, R.id.edCount, "10");
        type(screen, R.id.edAmount, "6");
        click(screen, R.id.cardChallenge);
        // An amount of 6 against a balance of 6 is refused on the field.
        assertEquals("Enter a valid amount", error(screen, R.id.edAmount));

        type(screen, R.id.edAmount, "5");
        // 5 passes, and 6 - 5 leaves 1 on the server.
        send(screen, "Challenge sent");
        assertEquals(carol, backend.store().challenges().get(0).c_created_for);
        waitFor(() -> serverAddedRows().size() == 1 && addedRows().get(0).syncStatus);
        // The local row records the stake as negative cash, -5.
        assertEquals(-5.0, addedRows().get(0).cash, 0);
        assertEquals(1.0, backend.store().balanceOf(alice), 0.001);

        // Past the balance the server refuses, and no row is recorded.
        ChooseChallengeActivity again = Robolectric.buildActivity(ChooseChallengeActivity.class, next).setup().get();
        // The same intent again; 5 is now more than the remaining 1.
        type(again, R.id.edCount, "10");
        type(again, R.id.edAmount, "5");
        send(again, "No dyet cash");
        assertEquals(1, backend.store().challenges().size());
        // Still one challenge on the server and one local added row.
        assertEquals(1, addedRows().size());
    }
}

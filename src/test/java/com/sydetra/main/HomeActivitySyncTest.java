/*
 * Checks the two-way step sync that HomeActivity starts. The first test registers user 1, puts one
 * row on the server and two in the local database. It waits for the one unsynced local row to be
 * uploaded, then, after twenty seconds of looper time, expects the local table to hold exactly the
 * server's two rows. The second test saves a row while the first upload is underway and expects
 * that row to stay unsynced and unsent. row() builds rows whose other numbers follow from steps,
 * and localRows() reads the table by date.
 */
package com.sydetra.main;

import android.os.Looper;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sydetra.AppTestCase;
import com.sydetra.db.StepsHistory;
import com.sydetra.db.StepsHistory_Table;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivitySyncTest extends AppTestCase {

    private static StepsHistory row(Date date, int hour, int steps, boolean synced) {
        StepsHistory row = new StepsHistory();
        // The other two numbers come from steps. The fourth value, steps / 4000.0, is the cash
        // checked below: 1200 steps give 0.3. The third gives 1200 / 2000.0 = 0.6.
        row.insertRow(date, hour, steps / 2000.0, steps / 4000.0, steps, "steps", synced);
        return row;
    }

    private static List<StepsHistory> localRows() {
        // Ascending by date, so index 0 is the earliest day. Rows that share a date come back in
        // no set order.
        return SQLite.select().from(StepsHistory.class).orderBy(StepsHistory_Table.date, true).queryList();
    }

    @Test
    public void homeSendsUnsyncedRowsThenTheDelayedSyncTakesTheServersRows() throws Exception {
        // A phone in French: the server's English month names and AM/PM must still be read.
        Locale.setDefault(Locale.CANADA_FRENCH);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Registered first on a fresh backend, so this is the user that rowsOf(1) and the stored
        // USER_ID "1" refer to.
        api.register("Ravi", "98765432", "1", "", "1.0.1", "t", "android").execute();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        Date serverDay = df.parse("03/05/2024");
        Date localOnlyDay = df.parse("03/06/2024");
        // Formatting and then parsing drops the time of day, leaving today's midnight, so it
        // equals the dates read back.
        Date today = df.parse(df.format(new Date()));
        // Puts on the server an already-synced row for 03/05/2024, hour 7, 800 steps. Only the
        // server has this row.
        api.syncStepsToServer("1", new Gson().toJson(Collections.singletonList(row(serverDay, 7, 800, true)))).execute();
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        prefs().SaveData(Constants.USER_ID, "1");
        // DBFlow must be set up before the first save below.
        FlowManager.init(new FlowConfig.Builder(context()).build());
        // Local and already synced, so it is never uploaded. It must vanish when the server's rows
        // replace the local ones.
        row(localOnlyDay, 9, 500, true).save();
        // The only unsynced row, so it is the one HomeFragment uploads.
        row(today, 8, 1200, false).save();

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Up: HomeFragment sends the unsynced row and marks it synced; the synced one stays unsent.
        waitFor(() -> backend.store().rowsOf(1).size() == 2
                && SQLite.select().from(StepsHistory.class).where(StepsHistory_Table.syncStatus.eq(false)).queryList().isEmpty());
        Store.Row sent = null;
        // Keeps the last server row dated today. If none matches, sent stays null and the next
        // line fails.
        for (Store.Row r : backend.store().rowsOf(1)) {
            sent = r.date.equals(today) ? r : sent;
        }
        assertEquals(8, sent.hour);
        assertEquals(1200, sent.steps);
        // 1200 / 4000.0 = 0.3 arrived unchanged.
        assertEquals(0.3, sent.cash, 1e-9);

        // Down: 20 s after creation the local rows are replaced by the server's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        // At 19 s the table still starts with the local-only day, so the download has not run yet.
        assertEquals(localOnlyDay, localRows().get(0).date);
        // The twentieth second reaches the delayed sync. Its answer then arrives while waitFor
        // idles the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until only two rows remain and the earliest is the server's day, meaning the
        // local-only day has been dropped.
        waitFor(() -> localRows().size() == 2 && localRows().get(0).date.equals(serverDay));
        List<StepsHistory> rows = localRows();
        assertEquals(7, rows.get(0).hour);
        assertEquals(800, rows.get(0).steps);
        assertEquals(today, rows.get(1).date);
        assertEquals(1200, rows.get(1).steps);
        // Rows taken from the server are stored as synced, so they are not uploaded again.
        assertTrue(rows.get(0).syncStatus && rows.get(1).syncStatus);
    }

    @Test
    public void aRowStoredWhileTheSyncIsUnderwayStaysUnsynced() throws Exception {
        // No server rows are seeded and the locale is left as it is, since only the upload is
        // checked.
        ApiClient.getClient().create(ApiInterface.class)
                .register("Ravi", "98765432", "1", "", "1.0.1", "t", "android").execute();
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        prefs().SaveData(Constants.USER_ID, "1");
        FlowManager.init(new FlowConfig.Builder(context()).build());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        Date today = df.parse(df.format(new Date()));
        row(today, 8, 1200, false).save();

        Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeFragment's request is on its way when the step counter stores the next hour's row.
        row(today, 9, 400, false).save();
        // Waits until the hour-8 row is marked synced, which happens once the upload's answer
        // arrives.
        waitFor(() -> SQLite.select().from(StepsHistory.class).where(StepsHistory_Table.hour.eq(8)).queryList().get(0).syncStatus);

        List<StepsHistory> unsynced = SQLite.select().from(StepsHistory.class).where(StepsHistory_Table.syncStatus.eq(false)).queryList();
        // The hour-9 row was saved after the request left, so marking the sent rows as synced must
        // not catch it.
        assertEquals(1, unsynced.size());
        assertEquals(9, unsynced.get(0).hour);
        // Only the hour-8 row reached the server.
        assertEquals(1, backend.store().rowsOf(1).size());
    }
}

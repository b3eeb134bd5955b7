/*
 * Seeds StepsHistory rows on dates worked out from the current instant, using
 * HomeFragmentTest.save, and then opens the History tab on HomeActivity. The tests read the steps,
 * distance and coins shown under the Day, Week, Month and Year tabs, and the all-time step count.
 * Every row stores steps / 2000 as both miles and cash, so each expected string comes from
 * of(steps). Dates are picked so that each row falls inside or outside a given period on whatever
 * day the test runs.
 */
package com.sydetra.main.history;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static com.sydetra.main.home.HomeFragmentTest.save;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryFragmentTest extends AppTestCase {

    /**
     * Taken once per test; every other date is a modified clone of it, so all rows share one
     * reference day.
     */
    private final Calendar now = Calendar.getInstance();
    private HomeActivity home;

    private Calendar day(int field, int value) {
        // The clone keeps now unchanged for later calls.
        Calendar day = (Calendar) now.clone();
        day.set(field, value);
        return day;
    }

    private void showHistory() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Steps, distance and coins shown, after the user taps the tab (0: none). */
    private String figures(int tabId) {
        if (tabId != 0) {
            home.findViewById(tabId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(R.id.tvSteps) + " " + text(R.id.tvDistance) + " " + text(R.id.tvCoins);
    }

    /** The rows below store steps / 2000 as both miles and cash. */
    private static String of(int steps) {
        // For example, of(3000) gives "3000 1.50 mi 1.50".
        return String.format("%d %.2f mi %.2f", steps, steps / 2000.0, steps / 2000.0);
    }

    @Test
    public void eachTabShowsItsOwnTotals() throws Exception {
        save(now, 9, 1000, 0.50, "steps");
        // Another day of this week and month, yesterday or else tomorrow, when there is one.
        Calendar week = day(Calendar.DATE, now.get(Calendar.DATE) - 1);
        // Yesterday is dropped if it lies in another week or another month, since the Week tab is
        // expected to count only days in both.
        if (week.get(Calendar.WEEK_OF_YEAR) != now.get(Calendar.WEEK_OF_YEAR) || week.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            week = day(Calendar.DATE, now.get(Calendar.DATE) + 1);
        }
        // When neither yesterday nor tomorrow shares both week and month with today, the week row
        // is not saved and inWeek is 0, so the expected sums stay correct.
        int inWeek = week.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)
                && week.get(Calendar.MONTH) == now.get(Calendar.MONTH) ? 2000 : 0;
        if (inWeek > 0) {
            save(week, 10, 2000, 1.00, "steps");
        }
        // This month but a week or more away from today; then this year, six months away.
        save(day(Calendar.DATE, now.get(Calendar.DATE) >= 8 ? 1 : 28), 11, 4000, 2.00, "steps");
        // Adding 6 and wrapping at 12 keeps the year but leaves the month; for example, month 10
        // becomes 4.
        save(day(Calendar.MONTH, (now.get(Calendar.MONTH) + 6) % 12), 12, 8000, 4.00, "steps");
        showHistory();

        // Today gives 1000; the week adds inWeek, the month adds 4000 more and the year 8000 more,
        // so the year shows 13000 + inWeek.
        assertEquals(of(1000), figures(0));
        assertEquals(of(1000 + inWeek), figures(R.id.llWeek));
        assertEquals(of(5000 + inWeek), figures(R.id.llMonth));
        assertEquals(of(13000 + inWeek), figures(R.id.llYear));
        assertEquals(of(1000), figures(R.id.llDay));
        // Every seeded row lies in this year, so the all-time steps match the Year total.
        assertEquals("" + (13000 + inWeek), text(R.id.tvTotalSteps));
    }

    @Test
    public void anotherYearsRowsCountOnlyInTheAllTimeSteps() throws Exception {
        save(now, 9, 1000, 0.50, "steps");
        Calendar sameMonth = (Calendar) now.clone();
        sameMonth.add(Calendar.YEAR, -1);
        save(sameMonth, 9, 16000, 8.00, "steps");
        Calendar sameWeekNumber = (Calendar) now.clone();
        // Stepping back a week at a time ends on a date in an earlier year with today's
        // WEEK_OF_YEAR. A week filter that compared week numbers alone would count this row.
        do {
            sameWeekNumber.add(Calendar.DATE, -7);
        } while (sameWeekNumber.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                || sameWeekNumber.get(Calendar.WEEK_OF_YEAR) != now.get(Calendar.WEEK_OF_YEAR));
        save(sameWeekNumber, 9, 32000, 16.00, "steps");
        showHistory();

        assertEquals(of(1000), figures(R.id.llWeek));
        assertEquals(of(1000), figures(R.id.llMonth));
        assertEquals(of(1000), figures(R.id.llYear));
        // All three rows count here: 1000 + 16000 + 32000 = 49000.
        assertEquals("49000", text(R.id.tvTotalSteps));
    }

    @Test
    public void aViewMadeAgainShowsTheSameTotals() throws Exception {
        save(now, 9, 1000, 0.50, "steps");
        showHistory();
        // The fragment is kept while its view is destroyed and created again.
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment history = fragments.findFragmentById(R.id.container);
        // Detach and then attach, each committed at once, destroy and rebuild the fragment's view
        // while the fragment itself stays in place.
        fragments.beginTransaction().detach(history).commitNow();
        fragments.beginTransaction().attach(history).commitNow();

        assertEquals(of(1000), figures(0));
        assertEquals(of(1000), figures(R.id.llYear));
        // The all-time total stays at 1000 after the rebuild; it does not grow.
        assertEquals("1000", text(R.id.tvTotalSteps));
    }
}

/*
 * Checks HomeActivity's five-tab bar. Tapping each tab must put that tab's fragment in the
 * container and show its icon selected, while the other four icons show unselected. The five
 * arrays are parallel and ordered alike (history, deals, challenge, profile, home), so one index
 * gives a tab, its fragment, its icon view and its two icon resources.
 */
package com.sydetra.main;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sydetra.AppTestCase;
import com.sydetra.R;
import com.sydetra.main.challenge.ChallengeFragment;
import com.sydetra.main.deals.DealsFragment;
import com.sydetra.main.history.HistoryFragment;
import com.sydetra.main.home.HomeFragment;
import com.sydetra.main.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    private static int iconOf(HomeActivity home, int id) {
        // Robolectric's shadow records which resource a drawable was made from. A plain Drawable
        // does not expose that.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTabReplacesTheContainerAndSelectsOnlyItsIcon() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Same order in all five arrays. Reordering one means reordering all of them.
        int[] tabs = {R.id.llHistory, R.id.llDeals, R.id.llChallenge, R.id.llProfile, R.id.llHome};
        Class<?>[] fragments = {HistoryFragment.class, DealsFragment.class, ChallengeFragment.class,
                ProfileFragment.class, HomeFragment.class};
        int[] icons = {R.id.imgHistory, R.id.imgDeals, R.id.imgChallenge, R.id.impProfile, R.id.imgHome};
        int[] selected = {R.mipmap.history_icon_selected, R.mipmap.deals_icon_selected,
                R.mipmap.challenge_icon_selected, R.mipmap.profile_icon_selected, R.mipmap.home_icon_selected};
        int[] unselected = {R.mipmap.history_icon_unselected, R.mipmap.deals_icon_unselected,
                R.mipmap.challenge_icon_unselected, R.mipmap.profile_icon_unselected, R.mipmap.home_icon_unselected};

        for (int tab = 0; tab < tabs.length; tab++) {
            home.findViewById(tabs[tab]).performClick();
            // Lets the fragment transaction commit before the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(fragments[tab].isInstance(shown));
            for (int icon = 0; icon < icons.length; icon++) {
                // For example, at tab 1 (deals), icon 1 must be deals_icon_selected and icons 0,
                // 2, 3 and 4 their unselected images.
                assertEquals(icon == tab ? selected[icon] : unselected[icon], iconOf(home, icons[icon]));
            }
        }
    }
}

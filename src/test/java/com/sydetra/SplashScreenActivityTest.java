/*
 * Checks where the splash screen sends the user: to login when no login flag is stored, and to
 * HomeActivity when it is. For the logged-in case it also checks that home then shows
 * HomeFragment. launchSplash() runs three seconds of main-looper time, requires the splash to have
 * finished, and returns the intent it started.
 */
package com.sydetra;

import android.content.Intent;
import android.os.Looper;

import com.sydetra.main.HomeActivity;
import com.sydetra.main.home.HomeFragment;
import com.sydetra.preLogin.LoginActivity;
import com.sydetra.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTestCase {

    private Intent launchSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs every post due within three seconds, so the splash's hand-over and finish() must
        // fall inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // Removes the intent from the queue as it returns it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutLandsOnLogin() {
        assertEquals(LoginActivity.class.getName(), launchSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInLandsOnHomeWithTheHomeTab() {
        prefs().SaveDataBoolean(Constants.USER_LOGIN_STATUS, true);
        Intent next = launchSplash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so any extras it passes reach home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Fragment transactions run on the main looper, so idle it before looking in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}

package com.sydetra;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdProvider;
import com.squareup.picasso.PicassoProvider;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a free port of this machine, Constants' URLs
 * pointed at it, and Picasso's provider set up as the phone's system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0);
        backend.start();
        pointAt(backend);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInstanceIdProvider.class);
        // A tap is ignored until the main looper runs ButterKnife's re-enable; a looper reset
        // between tests drops it, so the first tap of a test would be lost.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    public static void pointAt(Backend backend) {
        Constants.BASE_URL = backend.baseUrl();
        Constants.IMAGE_URL = backend.imageUrl();
        Constants.DEAL_URL = backend.dealUrl();
        Constants.VIDEO_URL = backend.videoUrl();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppPreferences prefs() {
        return new AppPreferences(context(), context().getString(R.string.app_name));
    }

    /** Runs the main looper until the condition holds: server answers arrive on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}

/*
 * Drives the app end to end under Robolectric. It starts the backend, points Constants at it, sets
 * up the same providers as AppTestCase, then loops from the splash screen. On each pass it builds
 * the activity the previous one started, lets main-looper time pass, draws the window to a
 * numbered file and takes the next started intent. The backend is stopped in finally, so a failing
 * screen does not leave the port open.
 */
package com.sydetra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceIdProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app as its host does, against the backend stand-in.
 * It launches SplashScreenActivity, follows each activity that opens, and writes a PNG of each
 * screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Port comes from the backend.port system property, for example -Dbackend.port=8080.
        // Without it the port is 0, the same value AppTestCase uses for a free port.
        Backend backend = new Backend(Integer.getInteger("backend.port", 0));
        backend.start();
        AppTestCase.pointAt(backend);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInstanceIdProvider.class);
        File screens = new File("target/screens");
        screens.mkdirs();
        try {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
            // Ends when an activity starts nothing, or after the tenth screen, so screens that
            // keep opening each other cannot loop forever.
            for (int screen = 1; next != null && screen <= 10; screen++) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // Three seconds of looper time lets delayed posts run, such as the splash screen's
                // hand-over, which SplashScreenActivityTest waits the same time for.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // File names such as 1-SplashScreenActivity.png keep the screens in visit order.
                File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
                write(activity.getWindow().getDecorView(), png);
                System.out.println("screen: " + png);
                // Takes and removes the intent the app started most recently. It returns null when
                // none was started, which ends the loop.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Draws the view at its laid-out size into an ARGB_8888 bitmap and saves it as PNG. The
     * quality of 100 has no effect, because PNG is lossless. A view with zero width or height
     * makes createBitmap throw.
     */
    private static void write(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

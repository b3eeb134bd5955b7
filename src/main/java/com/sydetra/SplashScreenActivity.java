/*
 * Delays routing by a Handler post rather than blocking, so the logo stays on screen while the
 * main thread keeps running. Pending posts are dropped in onDestroy, so leaving during the delay
 * never opens the next screen, and the base context is wrapped for Calligraphy fonts.
 */
package com.sydetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.sydetra.main.HomeActivity;
import com.sydetra.preLogin.LoginActivity;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher screen: shows the logo, then after SPLASH_DELAY opens HomeActivity when the user is
 * logged in, else LoginActivity, and finishes.
 */
public class SplashScreenActivity extends LMTBaseActivity {

    /**
     * Milliseconds, so the logo shows for two seconds.
     */
    private static final int SPLASH_DELAY = 2000;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ImageView imgLogo = findViewById(R.id.imgLogo);
        imgLogo.setImageResource(R.mipmap.ic_logo);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent passIntent;
                // Reads the login flag when the delay ends, not when the screen is created.
                if (appPrefes.getDataBoolean(Constants.USER_LOGIN_STATUS)) {
                    passIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                } else {
                    passIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                }
                startActivity(passIntent);
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message on this handler, including the routing
        // Runnable, which would otherwise still fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

package com.sydetra.preLogin;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.utils.LMTBaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Code verification step of the login flow. Verifying returns RESULT_OK to the screen that opened
 * it.
 */
public class EnterOtpActivity extends LMTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_otp_activity);
        ButterKnife.bind(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.tvVerify)
    public void tvVerifyClick() {
        setResult(RESULT_OK);
        finish();
    }
}

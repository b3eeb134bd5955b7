/*
 * Injects a LoginActivity's phone field and country picker into its fields, and routes taps on the
 * sign-up and sign-in views to tvSignUpTextClick and tvSignInClick through debouncing listeners.
 * Every lookup is required, so a missing id fails when the binding is built. unbind must run once:
 * it nulls the injected fields and listeners, and a second call throws.
 */
package com.sydetra.preLogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;
import com.hbb20.CountryCodePicker;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View tvSignUpTextView;
    private View tvSignInView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        target.codePicker = Utils.findRequiredViewAsType(source, R.id.codePicker, "field 'codePicker'", CountryCodePicker.class);
        view = Utils.findRequiredView(source, R.id.tvSignUpText, "method 'tvSignUpTextClick'");
        tvSignUpTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvSignUpTextClick();
            }
        });
        // The local view variable is reused, so each clickable view is also stored in its own
        // field for unbind to remove its listener.
        view = Utils.findRequiredView(source, R.id.tvSignIn, "method 'tvSignInClick'");
        tvSignInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvSignInClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so its injected views can
        // still be nulled after the binding is marked released.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edPhone = null;
        target.codePicker = null;

        tvSignUpTextView.setOnClickListener(null);
        tvSignUpTextView = null;
        tvSignInView.setOnClickListener(null);
        tvSignInView = null;
    }
}

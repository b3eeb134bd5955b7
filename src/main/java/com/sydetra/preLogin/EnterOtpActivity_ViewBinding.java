/*
 * Wires the verify view of an EnterOtpActivity to its tvVerifyClick method through a debouncing
 * click listener. The view is looked up in the activity's decor view unless another root is given.
 * The view is kept so unbind can detach the listener, and because the lookup is required, a layout
 * without tvVerify fails when the binding is built rather than on click.
 */
package com.sydetra.preLogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class EnterOtpActivity_ViewBinding implements Unbinder {
    private EnterOtpActivity target;

    private View tvVerifyView;

    @UiThread
    public EnterOtpActivity_ViewBinding(EnterOtpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterOtpActivity_ViewBinding(final EnterOtpActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvVerify, "method 'tvVerifyClick'");
        tvVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvVerifyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target marks the bindings as already released, so a second unbind throws instead
        // of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        tvVerifyView.setOnClickListener(null);
        tvVerifyView = null;
    }
}

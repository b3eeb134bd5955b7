/*
 * ButterKnife binding for the invite screen: it finds the back and invite views under the root,
 * keeps them, and sends their debounced clicks to imgBackClick and tvInviteClick. With no bound
 * fields, unbind only clears the target, which makes a second call throw, and removes both
 * listeners.
 */
package com.sydetra.main.home.inviteAndEarn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class InviteAndEarnActivity_ViewBinding implements Unbinder {
    private InviteAndEarnActivity target;

    private View imgBackView;
    private View tvInviteView;

    @UiThread
    public InviteAndEarnActivity_ViewBinding(InviteAndEarnActivity target) {
        // Binds against the activity's decor view, the root of its layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteAndEarnActivity_ViewBinding(final InviteAndEarnActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the method, when its id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvInvite, "method 'tvInviteClick'");
        tvInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvInviteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvInviteView.setOnClickListener(null);
        tvInviteView = null;
    }
}

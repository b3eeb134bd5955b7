/*
 * ButterKnife binding for the notifications screen: it stores the list view in the activity's
 * field and sends back-image clicks to imgBackClick through a debouncing listener. unbind clears
 * both once and throws if called again.
 */
package com.sydetra.main.challenge.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
    private NotificationsActivity target;

    private View imgBackView;

    @UiThread
    public NotificationsActivity_ViewBinding(NotificationsActivity target) {
        // Uses the decor view as root, so any view in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        // The back image is bound only for its click, so it is kept just to remove the listener in
        // unbind.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}

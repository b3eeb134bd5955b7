/*
 * ButterKnife binding for the deals fragment: it puts the list view found under the given root
 * into the fragment's field, and unbind clears that field once, throwing on a second call.
 */
package com.sydetra.main.deals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetra.R;

public class DealsFragment_ViewBinding implements Unbinder {
    private DealsFragment target;

    @UiThread
    public DealsFragment_ViewBinding(DealsFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is absent or not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}

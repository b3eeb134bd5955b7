/*
 * Connects DealsDetailsActivity's annotated fields and click handlers to the views of its layout,
 * and releases them again. The constructor looks up each view by id in the given root, assigns it
 * to the matching field, and hooks the back and buy views to imgBackClick and cardBuyClick. It
 * keeps those two views so unbind can remove their listeners. unbind then clears every field and
 * may be called only once per binding.
 */
package com.sydetra.main.deals.dealDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class DealsDetailsActivity_ViewBinding implements Unbinder {
    private DealsDetailsActivity target;

    /**
     * The back and buy views, kept only so unbind can detach their click listeners.
     */
    private View view2131296501;
    private View view2131296357;

    @UiThread
    public DealsDetailsActivity_ViewBinding(DealsDetailsActivity target) {
        // Uses the window's decor view as the root, so every view of the activity's content can be
        // found; setContentView must have run before this.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DealsDetailsActivity_ViewBinding(final DealsDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type, so a layout change without a matching field change stops binding
        // here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
        target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
        target.edAddressLine1 = Utils.findRequiredViewAsType(source, R.id.edAddressLine1, "field 'edAddressLine1'", EditText.class);
        target.edAddressLine2 = Utils.findRequiredViewAsType(source, R.id.edAddressLine2, "field 'edAddressLine2'", EditText.class);
        target.edCity = Utils.findRequiredViewAsType(source, R.id.edCity, "field 'edCity'", EditText.class);
        target.edState = Utils.findRequiredViewAsType(source, R.id.edState, "field 'edState'", EditText.class);
        target.edCountry = Utils.findRequiredViewAsType(source, R.id.edCountry, "field 'edCountry'", EditText.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
        view2131296501 = view;
        // DebouncingOnClickListener drops repeat clicks until the current one has been handled, so
        // a double tap does not run imgBackClick or cardBuyClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.imgBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cardBuy, "method 'cardBuyClick'");
        view2131296357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cardBuyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsDetailsActivity target = this.target;
        // A second unbind finds target already null and throws, so bindings are cleared exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so the guard above rejects any later call.
        this.target = null;

        target.tvTitle = null;
        target.tvDetails = null;
        target.tvAmount = null;
        target.tvBuy = null;
        target.img = null;
        target.edName = null;
        target.edEmail = null;
        target.edAddressLine1 = null;
        target.edAddressLine2 = null;
        target.edCity = null;
        target.edState = null;
        target.edCountry = null;
        target.llAddress = null;

        // Listeners are removed so these views no longer hold references back to the activity
        // after unbind.
        view2131296501.setOnClickListener(null);
        view2131296501 = null;
        view2131296357.setOnClickListener(null);
        view2131296357 = null;
    }
}

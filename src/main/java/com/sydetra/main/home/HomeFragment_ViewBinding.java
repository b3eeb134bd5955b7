/*
 * Connects HomeFragment's view fields to the views in an inflated layout, and routes taps on
 * tvToday and llGet to tvTodayClick and llGetClick. The constructor looks up each view, throwing
 * if one is missing or has the wrong type, and keeps the two clickable views so that unbind can
 * detach their listeners. unbind sets the target's view fields to null, and a second call throws
 * IllegalStateException.
 */
package com.sydetra.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;
import com.jjoe64.graphview.GraphView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the tvToday view so that unbind can remove its click listener.
   */
  private View view2131296801;

  /**
   * Holds the llGet view for the same reason; HomeFragment has no field for it.
   */
  private View view2131296557;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.graph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graph'", GraphView.class);
    target.tvTotalCash = Utils.findRequiredViewAsType(source, R.id.tvTotalCash, "field 'tvTotalCash'", TextView.class);
    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.tvSteps, "field 'tvSteps'", TextView.class);
    target.tvMiles = Utils.findRequiredViewAsType(source, R.id.tvMiles, "field 'tvMiles'", TextView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'tvTodayClick'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    view2131296801 = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap opens only one date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvTodayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llGet, "method 'llGetClick'");
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llGetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Setting target to null straight after this check is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graph = null;
    target.tvTotalCash = null;
    target.tvSteps = null;
    target.tvMiles = null;
    target.tvCash = null;
    target.tvToday = null;

    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
  }
}

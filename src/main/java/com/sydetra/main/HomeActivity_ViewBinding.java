/*
 * Connects HomeActivity to its layout: the constructor looks up the five tab icons and stores them
 * in the activity's fields, then finds the five tab containers and gives each a debouncing click
 * listener that calls the matching click method. Each container is also kept in a field of its own
 * so that unbind can later detach its listener. The required lookups fail if a view is missing
 * from the searched hierarchy. unbind nulls the activity's view fields and every listener, and can
 * run only once per binding.
 */
package com.sydetra.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view2131296559;
  private View view2131296558;
  private View view2131296553;
  private View view2131296563;
  private View view2131296550;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.imgChallenge = Utils.findRequiredViewAsType(source, R.id.imgChallenge, "field 'imgChallenge'", ImageView.class);
    target.imgDeals = Utils.findRequiredViewAsType(source, R.id.imgDeals, "field 'imgDeals'", ImageView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    target.imgHistory = Utils.findRequiredViewAsType(source, R.id.imgHistory, "field 'imgHistory'", ImageView.class);
    target.impProfile = Utils.findRequiredViewAsType(source, R.id.impProfile, "field 'impProfile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llHome, "method 'llHomeClick'");
    view2131296559 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not replace
    // the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHistory, "method 'llHistoryClick'");
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDeals, "method 'llDealsClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llDealsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfile, "method 'llProfileClick'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChallenge, "method 'llChallengeClick'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llChallengeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgChallenge = null;
    target.imgDeals = null;
    target.imgHome = null;
    target.imgHistory = null;
    target.impProfile = null;

    // Each listener is removed before its view reference is dropped so that the view no longer
    // holds a callback into the activity.
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}

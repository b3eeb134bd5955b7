/*
 * Connects HistoryFragment's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each required view in source and stores it on the fragment. It also gives
 * the four tab layouts listeners that call the matching tab method. unbind reverses all of this; a
 * second call throws.
 */
package com.sydetra.main.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * These four fields keep the views that were given click listeners, so unbind can remove those
   * listeners later.
   */
  private View view2131296552;

  private View view2131296567;

  private View view2131296561;

  private View view2131296569;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the id is absent from source, so a
    // layout that drops one of these ids breaks binding at once.
    target.viewDay = Utils.findRequiredView(source, R.id.viewDay, "field 'viewDay'");
    target.viewWeek = Utils.findRequiredView(source, R.id.viewWeek, "field 'viewWeek'");
    target.viewMonth = Utils.findRequiredView(source, R.id.viewMonth, "field 'viewMonth'");
    target.viewYear = Utils.findRequiredView(source, R.id.viewYear, "field 'viewYear'");
    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.tvSteps, "field 'tvSteps'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoins, "field 'tvCoins'", TextView.class);
    target.tvTotalSteps = Utils.findRequiredViewAsType(source, R.id.tvTotalSteps, "field 'tvTotalSteps'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDay, "method 'llDayClick'");
    view2131296552 = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a fast double tap
    // runs llDayClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llDayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llWeek, "method 'llWeekClick'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llWeekClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMonth, "method 'llMonthClick'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llYear, "method 'llYearClick'");
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llYearClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // target is cleared before the fields, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDay = null;
    target.viewWeek = null;
    target.viewMonth = null;
    target.viewYear = null;
    target.tvSteps = null;
    target.tvDistance = null;
    target.tvCoins = null;
    target.tvTotalSteps = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the fragment.
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
  }
}

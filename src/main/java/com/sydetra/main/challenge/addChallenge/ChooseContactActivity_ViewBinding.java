/*
 * Connects ChooseContactActivity to its layout. The constructor finds the list, the Next card and
 * the list card by id, stores them in the activity's fields, and wires the Next card and the back
 * image to cardNextClick and imgBackClick. unbind undoes this and may run only once.
 */
package com.sydetra.main.challenge.addChallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class ChooseContactActivity_ViewBinding implements Unbinder {
  private ChooseContactActivity target;

  private View cardNextView;

  private View imgBackView;

  @UiThread
  public ChooseContactActivity_ViewBinding(ChooseContactActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseContactActivity_ViewBinding(final ChooseContactActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cardNext, "field 'cardNext' and method 'cardNextClick'");
    target.cardNext = Utils.castView(view, R.id.cardNext, "field 'cardNext'", CardView.class);
    cardNextView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap calls
    // cardNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardNextClick();
      }
    });
    target.listCard = Utils.findRequiredViewAsType(source, R.id.listCard, "field 'listCard'", CardView.class);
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
    ChooseContactActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.cardNext = null;
    target.listCard = null;

    // Removes the listeners so the views no longer point back to the activity.
    cardNextView.setOnClickListener(null);
    cardNextView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

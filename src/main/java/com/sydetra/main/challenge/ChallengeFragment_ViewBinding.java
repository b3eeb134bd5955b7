/*
 * Connects ChallengeFragment to its inflated layout. The constructor assigns the list view and
 * routes clicks on three views to the fragment's click methods through debouncing listeners.
 * unbind clears all of it, and it can run only once.
 */
package com.sydetra.main.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class ChallengeFragment_ViewBinding implements Unbinder {
  private ChallengeFragment target;

  private View addChallengeView;
  private View imgFilterView;
  private View imgNotificationsView;

  @UiThread
  public ChallengeFragment_ViewBinding(final ChallengeFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing from the layout, and the message names
    // the field or method that needed it.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.addChallenge, "method 'addChallengeClick'");
    addChallengeView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after a previous one,
    // so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addChallengeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFilter, "method 'imgFilterClick'");
    imgFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNotifications, "method 'imgNotificationsClick'");
    imgNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgNotificationsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeFragment target = this.target;
    // target being null marks an earlier unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // into the fragment.
    addChallengeView.setOnClickListener(null);
    addChallengeView = null;
    imgFilterView.setOnClickListener(null);
    imgFilterView = null;
    imgNotificationsView.setOnClickListener(null);
    imgNotificationsView = null;
  }
}

/*
 * Binds the fields of ReceivedChallengeActivity to views found under a root view, wires its click
 * handlers, and undoes both on unbind. The one-argument constructor uses the activity window's
 * decor view as root. The two-argument constructor looks up each id and casts it to the field's
 * type, and for each clickable view it keeps the view in a field so unbind can remove the
 * listener. Listeners extend ButterKnife's DebouncingOnClickListener, which ignores repeat clicks
 * that arrive in quick succession. unbind may run once: it clears the target, nulls every bound
 * field and detaches all six listeners, and a second call throws.
 */
package com.sydetra.main.challenge.receivedChallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class ReceivedChallengeActivity_ViewBinding implements Unbinder {
  private ReceivedChallengeActivity target;

  /**
   * Each of these fields holds one view whose click listener this class set, and it is read back
   * only in unbind.
   */
  private View view2131296512;

  private View view2131296501;

  private View view2131296760;

  private View view2131296787;

  private View view2131296566;

  private View view2131296798;

  @UiThread
  public ReceivedChallengeActivity_ViewBinding(ReceivedChallengeActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceivedChallengeActivity_ViewBinding(final ReceivedChallengeActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent under the root or the view has the wrong type.
    // The quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvChallengedBy = Utils.findRequiredViewAsType(source, R.id.tvChallengedBy, "field 'tvChallengedBy'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // imgPreview is both a bound field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.imgPreview, "field 'imgPreview' and method 'imgPreviewClick'");
    target.imgPreview = Utils.castView(view, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgPreviewClick();
      }
    });
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
    target.edMessage = Utils.findRequiredViewAsType(source, R.id.edMessage, "field 'edMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'tvSubmitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSubmitClick();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.llAcceptOrReject = Utils.findRequiredViewAsType(source, R.id.llAcceptOrReject, "field 'llAcceptOrReject'", LinearLayout.class);
    target.responseCard = Utils.findRequiredViewAsType(source, R.id.responseCard, "field 'responseCard'", CardView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    // imgBack, tvAccept, tvReject and llVideo have only click methods, so no target field is set
    // for them.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAccept, "method 'tvAcceptClick'");
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReject, "method 'tvRejectClick'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvRejectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llVideo, "method 'llVideoClick'");
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llVideoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceivedChallengeActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvChallengedBy = null;
    target.tvMessage = null;
    target.imgPreview = null;
    target.imgCamera = null;
    target.imgVideo = null;
    target.edMessage = null;
    target.tvSubmit = null;
    target.tvStatus = null;
    target.llAcceptOrReject = null;
    target.responseCard = null;
    target.tvType = null;

    // Listeners are removed as well as fields, so these views no longer reach the activity through
    // the anonymous listeners.
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
  }
}

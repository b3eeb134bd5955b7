/*
 * Connects SentChallengeActivity's annotated fields and click methods to the views of its layout.
 * The constructors look up each required view, cast it, store it in the target, and attach a
 * debouncing listener for each of the five clickable views. unbind reverses this by clearing every
 * target field and listener, and it can run only once per binding.
 */
package com.sydetra.main.challenge.sentChallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class SentChallengeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SentChallengeActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target's
   * fields have been nulled.
   */
  private View imgPreviewView;

  private View imgPreviewResponseView;

  private View tvCompleteView;

  private View tvCancelView;

  private View imgBackView;

  @UiThread
  public SentChallengeActivity_ViewBinding(SentChallengeActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentChallengeActivity_ViewBinding(final SentChallengeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
    // quoted name appears in that error.
    target.llButtonsLayout = Utils.findRequiredViewAsType(source, R.id.llButtonsLayout, "field 'llButtonsLayout'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.referenceCard2 = Utils.findRequiredViewAsType(source, R.id.referenceCard2, "field 'referenceCard2'", CardView.class);
    target.responseCard = Utils.findRequiredViewAsType(source, R.id.responseCard, "field 'responseCard'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvChallenged = Utils.findRequiredViewAsType(source, R.id.tvChallenged, "field 'tvChallenged'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgPreview, "field 'imgPreview' and method 'imgPreviewClick'");
    target.imgPreview = Utils.castView(view, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
    imgPreviewView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // handled, so repeated taps do not start several viewers or API calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgPreviewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPreviewResponse, "field 'imgPreviewResponse' and method 'imgPreviewResponseClick'");
    target.imgPreviewResponse = Utils.castView(view, R.id.imgPreviewResponse, "field 'imgPreviewResponse'", ImageView.class);
    imgPreviewResponseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgPreviewResponseClick();
      }
    });
    target.tvMessageResponse = Utils.findRequiredViewAsType(source, R.id.tvMessageResponse, "field 'tvMessageResponse'", TextView.class);
    target.llResponse = Utils.findRequiredViewAsType(source, R.id.llResponse, "field 'llResponse'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'tvCompleteClick'");
    target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", ImageView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCompleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'tvCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", ImageView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCancelClick();
      }
    });
    // imgBack has no field in the activity; only its click method is bound.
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
    SentChallengeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llButtonsLayout = null;
    target.tvStatus = null;
    target.referenceCard2 = null;
    target.responseCard = null;
    target.tvTitle = null;
    target.tvChallenged = null;
    target.tvMessage = null;
    target.imgPreview = null;
    target.imgPreviewResponse = null;
    target.tvMessageResponse = null;
    target.llResponse = null;
    target.tvComplete = null;
    target.tvCancel = null;

    // Listeners are removed so the views no longer hold references to the released activity.
    imgPreviewView.setOnClickListener(null);
    imgPreviewView = null;
    imgPreviewResponseView.setOnClickListener(null);
    imgPreviewResponseView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

/*
 * Binds the activity's form views and click handlers. The constructor looks up each required view
 * under the given root, stores it in the matching activity field and attaches debounced click
 * listeners that call the activity's click methods. Views with listeners are kept in fields so
 * unbind can detach them. unbind clears every field and listener and may run only once.
 */
package com.sydetra.main.challenge.addChallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class ChooseChallengeActivity_ViewBinding implements Unbinder {
  private ChooseChallengeActivity target;

  /**
   * Held only so unbind can remove the listeners from these four views.
   */
  private View imgCameraView;
  private View llVideoView;
  private View imgBackView;
  private View cardChallengeView;

  @UiThread
  public ChooseChallengeActivity_ViewBinding(ChooseChallengeActivity target) {
    // Uses the window's decor view as the root, so every id must be inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseChallengeActivity_ViewBinding(final ChooseChallengeActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here with the quoted description, instead
    // of leaving the field null.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.spinnerCountType = Utils.findRequiredViewAsType(source, R.id.spinnerCountType, "field 'spinnerCountType'", Spinner.class);
    target.cbMessage = Utils.findRequiredViewAsType(source, R.id.cbMessage, "field 'cbMessage'", CheckBox.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.edMessage = Utils.findRequiredViewAsType(source, R.id.edMessage, "field 'edMessage'", EditText.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
    // imgCamera is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'imgCameraClick'");
    target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    imgCameraView = view;
    // Debouncing turns rapid repeat clicks into one, so a double tap does not open two camera
    // screens or send two challenge requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCameraClick();
      }
    });
    target.edCount = Utils.findRequiredViewAsType(source, R.id.edCount, "field 'edCount'", EditText.class);
    target.edAmount = Utils.findRequiredViewAsType(source, R.id.edAmount, "field 'edAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llVideo, "method 'llVideoClick'");
    llVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardChallenge, "method 'cardChallengeClick'");
    cardChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardChallengeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseChallengeActivity target = this.target;
    // A second call throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are reset.
    this.target = null;

    target.spinner = null;
    target.spinnerCountType = null;
    target.cbMessage = null;
    target.llMessage = null;
    target.edMessage = null;
    target.imgVideo = null;
    target.imgCamera = null;
    target.edCount = null;
    target.edAmount = null;

    // Removing the listeners drops their references to the activity along with the field
    // references.
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    llVideoView.setOnClickListener(null);
    llVideoView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    cardChallengeView.setOnClickListener(null);
    cardChallengeView = null;
  }
}

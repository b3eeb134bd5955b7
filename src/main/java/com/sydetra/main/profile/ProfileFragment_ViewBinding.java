package com.sydetra.main.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife binder for ProfileFragment: sets its view fields and the four click handlers, and
 * unbind releases them.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View tvChangeNameView;
  private View tvChangePictureView;
  private View tvChangeMobileView;
  private View tvGetInTouchView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'switchNotification'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tvChangeName, "method 'tvChangeNameClick'");
    tvChangeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvChangeNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChangePicture, "method 'tvChangePictureClick'");
    tvChangePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvChangePictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChangeMobile, "method 'tvChangeMobileClick'");
    tvChangeMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvChangeMobileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetInTouch, "method 'tvGetInTouchClick'");
    tvGetInTouchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvGetInTouchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.tvName = null;
    target.tvPhone = null;
    target.switchNotification = null;

    tvChangeNameView.setOnClickListener(null);
    tvChangeNameView = null;
    tvChangePictureView.setOnClickListener(null);
    tvChangePictureView = null;
    tvChangeMobileView.setOnClickListener(null);
    tvChangeMobileView = null;
    tvGetInTouchView.setOnClickListener(null);
    tvGetInTouchView = null;
  }
}

/*
 * ButterKnife binding for the camera screen: the constructor finds the record button and the
 * remaining-time label under a root view, stores them in the activity's fields and sends record
 * clicks to imgRecordVideoClick through a debouncing listener. unbind undoes this once; it clears
 * the target first, so a second call throws.
 */
package com.sydetra.main.challenge.addChallenge.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetra.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    private View imgRecordVideoView;

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target) {
        // An activity binds against its window's decor view, the root holding its whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the quoted text names the binding in that error.
        view = Utils.findRequiredView(source, R.id.imgRecordVideo, "field 'imgRecordVideo' and method 'imgRecordVideoClick'");
        // castView also throws, naming the field, if the view is not an ImageView.
        target.imgRecordVideo = Utils.castView(view, R.id.imgRecordVideo, "field 'imgRecordVideo'", ImageView.class);
        imgRecordVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgRecordVideoClick();
            }
        });
        target.tvRemainingTime = Utils.findRequiredViewAsType(source, R.id.tvRemainingTime, "field 'tvRemainingTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgRecordVideo = null;
        target.tvRemainingTime = null;

        // Removing the listener drops the view's reference back to the activity.
        imgRecordVideoView.setOnClickListener(null);
        imgRecordVideoView = null;
    }
}

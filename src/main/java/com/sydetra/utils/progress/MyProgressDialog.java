package com.sydetra.utils.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per screen: setProgress shows it, dismissProgress hides it.
 */
public class MyProgressDialog {

    private ProgressDialog progressDialog;

    public MyProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
    }

    public void setProgress(boolean cancelable) {
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

package com.sydetra.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Base of the tab fragments: the error alerts whose Retry calls retryApiCall with the code they
 * were shown with.
 */
public class LMTFragmentHelper extends Fragment {

    public void showServerErrorAlert(Context context, final int apiCode) {
        showRetryAlert(context, "Server Error", "Something went wrong, please try again.", apiCode);
    }

    public void showNoInternetAlert(Context context, final int apiCode) {
        showRetryAlert(context, "No Internet", "Please check your internet connection and try again.", apiCode);
    }

    private void showRetryAlert(Context context, String title, String message, final int apiCode) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        retryApiCall(apiCode);
                    }
                })
                .show();
    }

    /**
     * Called by the Retry button of the alerts; subclasses repeat the request of apiCode.
     */
    public void retryApiCall(int apiCode) {
    }
}

package com.sydetra.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.sydetra.R;
import com.sydetra.utils.progress.MyProgressDialog;

/**
 * Base of every activity: preferences, connection check, progress dialogs and the alerts whose
 * buttons call back into retryApiCall and onSuccessDialogClick with the code they were shown with.
 */
public class LMTBaseActivity extends AppCompatActivity {

    public AppPreferences appPrefes;
    public ConnectionDetector cd;
    public MyProgressDialog myProgressDialog;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefes = new AppPreferences(this, getResources().getString(R.string.app_name));
        cd = new ConnectionDetector(this);
        myProgressDialog = new MyProgressDialog(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    public void showServerErrorAlert(final int apiCode) {
        showRetryAlert("Server Error", "Something went wrong, please try again.", apiCode);
    }

    public void showNoInternetAlert(final int apiCode) {
        showRetryAlert("No Internet", "Please check your internet connection and try again.", apiCode);
    }

    private void showRetryAlert(String title, String message, final int apiCode) {
        new AlertDialog.Builder(this)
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

    public void showRequestSuccessDialog(String title, String message, String button, final int apiCode) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        onSuccessDialogClick(apiCode);
                    }
                })
                .show();
    }

    /**
     * Called by the Retry button of the alerts; subclasses repeat the request of apiCode.
     */
    public void retryApiCall(int apiCode) {
    }

    /**
     * Called by the button of the success dialog with the code it was shown with.
     */
    public void onSuccessDialogClick(int apiCode) {
    }
}

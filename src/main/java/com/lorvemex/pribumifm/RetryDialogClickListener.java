/*
 * Handles the retry button of the network dialog passed in through the constructor.
 */
package com.lorvemex.pribumifm;

import android.app.Dialog;
import android.view.View;

class RetryDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    RetryDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Offline, the dialog is dismissed and shown again so it stays on screen. Online, it
        // closes before the web view reloads the configured page.
        if (!activity.isNetworkConnected()) {
            // Show Dialog Network
            dialog.dismiss();
            dialog.show();
        } else {
            // Dismiss Dialog Network
            dialog.dismiss();
            activity.webView.loadUrl(activity.getResources().getString(R.string.web_url));
        }
    }
}

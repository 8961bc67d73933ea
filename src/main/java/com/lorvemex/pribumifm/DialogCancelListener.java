/*
 * Reacts to the network dialog being cancelled. While the device is offline, it dismisses and
 * shows the same dialog again, so the dialog cannot be left. Once online, it reloads the
 * configured web page in the activity's web view.
 */
package com.lorvemex.pribumifm;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;
    final Dialog dialog;

    DialogCancelListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Check If Device Is Not Connected To Internet
        if (! activity.isNetworkConnected()) {
            // Dismiss Dialog Network
            dialog.dismiss();

            // Show Dialog Network
            dialog.show();
        } else {
            activity.webView.loadUrl(activity.getResources().getString(R.string.web_url));
        }
    }
}

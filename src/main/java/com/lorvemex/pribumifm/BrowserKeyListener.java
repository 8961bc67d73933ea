/*
 * Key listener for BrowserActivity: Back steps back in its web view's history, or finishes the
 * activity when there is no history left.
 */
package com.lorvemex.pribumifm;

import android.view.KeyEvent;
import android.view.View;

class BrowserKeyListener implements View.OnKeyListener {
    final BrowserActivity activity;

    BrowserKeyListener(BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Any event other than ACTION_DOWN, such as a key release, is reported as handled and gets
        // no further checks.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.webView.canGoBack())
                activity.webView.goBack();
            else
                activity.finish();
            return true;
        }
        return false;
    }
}

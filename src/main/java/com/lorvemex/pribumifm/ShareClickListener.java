/*
 * On each click, has the held MainFragment start the chooser intent that
 * RadioWebViewClient.shareChooser builds.
 */
package com.lorvemex.pribumifm;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ShareClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(RadioWebViewClient.shareChooser());
    }
}

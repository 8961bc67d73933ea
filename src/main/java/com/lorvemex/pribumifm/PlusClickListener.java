/*
 * On each click, starts BrowserActivity from the MainActivity it was given, using an explicit
 * intent naming that class.
 */
package com.lorvemex.pribumifm;

import android.content.Intent;
import android.view.View;

class PlusClickListener implements View.OnClickListener {
    final MainActivity activity;

    PlusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BrowserActivity.class));
    }
}

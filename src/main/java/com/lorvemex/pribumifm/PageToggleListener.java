/*
 * Toggles the pager between its two pages on each click with smooth scrolling: page 0 goes to 1,
 * and any other page goes back to 0.
 */
package com.lorvemex.pribumifm;

import android.view.View;

class PageToggleListener implements View.OnClickListener {
    final MainActivity activity;

    PageToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.pager.getCurrentItem() == 0) {
            MainActivity.pager.setCurrentItem(1, true);
        } else {
            MainActivity.pager.setCurrentItem(0, true);
        }
    }
}

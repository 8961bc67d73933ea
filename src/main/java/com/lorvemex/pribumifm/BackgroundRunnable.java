package com.lorvemex.pribumifm;

/**
 * Posted 3 seconds after MainFragment builds its view, so the fragment's static views are set by
 * the time this runs.
 */
class BackgroundRunnable implements Runnable {
    final MainFragment fragment;

    BackgroundRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Apply Background Image
        MainFragment.applyBlurBackground();

        // Set Ticker Text To Radio Name
        MainActivity.updateTicker(fragment.getResources().getString(R.string.radio_name), true);
    }
}

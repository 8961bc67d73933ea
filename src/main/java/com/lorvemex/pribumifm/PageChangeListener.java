package com.lorvemex.pribumifm;

import android.support.v4.view.ViewPager;

import android.graphics.Color;

/**
 * Keeps the title, title color and toggle icon in step with the pager's current page, using
 * MainActivity's static pager and titleText.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    // Stores the scroll offset of the pager
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Only the offset in pixels is kept, unchanged, in MainActivity.pagerLock; position and
        // positionOffset are not used.
        MainActivity.pagerLock = positionOffsetPixels;
    }

    // Updates the title and the toggle button for the current page
    @Override public void onPageSelected(int position) {
        // Logic For Radio Fragment
        if (MainActivity.pager.getCurrentItem() == 0) {
            MainActivity.titleText.setText(activity.getResources().getString(R.string.title_1));
            // pagerState is 1 for page 0 and 2 for page 1. The page is read from the pager itself,
            // not from the callback argument.
            MainActivity.pagerState = 1;

            MainActivity.titleText.setTextColor(Color.parseColor("#1d9fbd"));
            activity.nextButton.setImageResource(R.drawable.switch_page);

            // Runs only once, because loading is cleared here. An empty currentTrack falls back to
            // welcome_small. MainFragment's view must already exist.
            if (activity.loading) {
                activity.loading = false;
                String radioLocation = MainActivity.currentTrack.length() == 0 ? activity.getResources().getString(R.string.welcome_small) : MainActivity.currentTrack;
                MainFragment.setLocationText(radioLocation);
            }

            // Logic For List Fragment
        } else if (MainActivity.pager.getCurrentItem() == 1) {
            MainActivity.pagerState = 2;

            MainActivity.titleText.setText(activity.getResources().getString(R.string.title_2));
            MainActivity.titleText.setTextColor(Color.parseColor("#1d9fbd"));
            activity.nextButton.setImageResource(R.drawable.back);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

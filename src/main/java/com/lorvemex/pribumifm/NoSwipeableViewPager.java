/*
 * ViewPager that also treats a finger release as a playback toggle by calling
 * MainActivity.updateTrack, gated by MainActivity's static pagerState and pagerLock. Every event
 * still goes on to ViewPager's own handling, so swiping keeps working.
 */
package com.lorvemex.pribumifm;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSwipeableViewPager extends ViewPager {
    /**
     * Gesture record: set to "m" on any move, with "u" appended on release.
     */
    private String swipeState = "";
    public NoSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSwipeableViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //on release, toggle playback unless the pager is moving or locked
        if(MainActivity.pagerState!=2&&MainActivity.pagerLock==0)
        {

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.swipeState = "m";
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.swipeState += "u";
                // A plain tap gives "u" and a drag gives "mu"; both call updateTrack, and the
                // record is cleared after each release.
                if (this.swipeState.equals("u") || this.swipeState.equals("mu")) {
                    this.swipeState = "";
                    MainActivity.updateTrack(getResources().getString(R.string.radio_location));

                } else {
                    this.swipeState = "";
                }

            }
        }
        return super.onTouchEvent(event);
    }
}

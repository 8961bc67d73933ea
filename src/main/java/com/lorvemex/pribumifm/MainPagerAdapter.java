/*
 * Supplies the two pages of MainActivity's pager: position 0 is the player page and position 1 the
 * radios page. Both fragments are created once with the adapter and returned on every request, and
 * getCount limits requests to these two positions.
 */
package com.lorvemex.pribumifm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
    MainFragment mainPage = new MainFragment();
    RadiosFragment radiosPage = new RadiosFragment();

    public MainPagerAdapter(FragmentManager fm){
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch(position) {
            case 0:
                f = mainPage;
                break;
            case 1:
                f = radiosPage;
                break;
        }
        return f;
    }
    @Override
    public int getCount() {
        return 2;
    }
}

/*
 * Second pager page, which inflates the radios layout. attachToRoot is false because the pager
 * adds the returned view itself.
 */
package com.lorvemex.pribumifm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RadiosFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radios, container, false);
        return view;
    }
}

package com.lorvemex.pribumifm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View fields are static so that static helpers can reach them from other classes. Every static
 * setter needs onCreateView below to have run first, or it hits null.
 */
public class MainFragment extends Fragment {
    protected static FrameLayout mainView;
    private static Context appContext;

    // Loading View
    private static ImageView loadingView;

    // Radio
    private static TextView radioNameView;
    private static TextView locationView;
    private LinearLayout shareLayout;

    public static void setLocationText(String locationText) {
        locationView.setText(locationText);
    }

    public static ImageView getLoadingView() {
        return loadingView;
    }

    public static TextView getLocationView() {
        return locationView;
    }

    public static void setLocationColor(int color) {
        locationView.setTextColor(color);
    }

    // Set Image Background
    public static void applyBlurBackground() {
        // Needs appContext from view creation. Also switches the location text to white.
        mainView.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.image_blur));
        setLocationColor(Color.WHITE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle state) {
        // Inflated without attaching to the parent; the returned view is attached by the caller.
        final View mainPage = inflater.inflate(R.layout.main_main, parent, false);

        // Append View
        mainView = mainPage.findViewById(R.id.mainView);
        // Each new view replaces these statics, so they always point at the most recent view.
        appContext = mainPage.getContext();

        // Load Data
        loadingView = mainPage.findViewById(R.id.loading);
        radioNameView = mainPage.findViewById(R.id.mainRadioName);
        locationView = mainPage.findViewById(R.id.mainRadioLocation);

        // Include Fonts
        Typeface fontAssets = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font.otf");
        radioNameView.setTypeface(fontAssets);
        locationView.setTypeface(fontAssets);

        shareLayout = mainPage.findViewById(R.id.shareImage);
        // Share while playback
        shareLayout.setOnClickListener(new ShareClickListener(this));

        // Apply Text To Radio
        if (RadioPlayer.isPlaying()) {
            // The radio name is set only when playback is already on; otherwise the layout's own
            // text stays.
            radioNameView.setText(getString(R.string.radio_name));
        }

        // Set Image Background After 3 Seconds
        new Handler().postDelayed(new BackgroundRunnable(this), 3000);

        // Return View
        return mainPage;
    }
}

/*
 * Fills the radio list table with a single entry built from the name, location and stream URL
 * string resources, and RadioListView renders it.
 */
package com.lorvemex.pribumifm;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RadioListBuilder {
    private Context context;

    public RadioListBuilder(Context context)
    {
        this.context = context;
    }

    public void populateRadioList(TableLayout layout, ArrayList<String> radioNames, TextView nameText, TextView locationText)
    {
        /*
         * Get local radio
         */
        ArrayList<RadioItemView> radios = new ArrayList<>();
        radios.add(new RadioItemView(context, context.getResources().getString(R.string.radio_name), context.getResources().getString(R.string.radio_location),context.getResources().getString(R.string.radio_url)));
        // Clearing first means repeated refreshRadioList calls leave one entry rather than
        // duplicates.
        layout.removeAllViews();
        new RadioListView(context, radios, layout).populate(nameText, locationText);
    }
}

/*
 * Holds the station rows in a static list shared by static helpers. These helpers mark one row as
 * playing and start that station through a single static RadioPlayer. The constructor must run
 * before any helper, because it sets that list. populate then adds the rows to the table and marks
 * the row whose name is shown.
 */
package com.lorvemex.pribumifm;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RadioListView extends LinearLayout {
    private TableLayout radioTable;
    private static ArrayList<RadioItemView> radios;

    private static RadioPlayer player = new RadioPlayer();

    public RadioListView(Context context, ArrayList<RadioItemView> radioItems, TableLayout radioList) {
        super(context);

        // Cast Layout Files To Current View
        inflate(context, R.layout.fragment_radios, this);
        radios = radioItems;

        // Cast Layout Files To Radio Table
        radioTable = radioList;
    }

    public static void stopAllRadios() {
        for (RadioItemView radio : radios) {
            if (radio.isPlaying()) {
                radio.markStopped();
            }
        }
    }

    public static void switchRadio(int dir, TextView radioLocationView, TextView radioNameView) {
        int index = -1;

        // Finds the playing row. If several are marked, the last one wins; if none is marked,
        // index stays -1.
        for (RadioItemView item : radios) {
            if (item.isPlaying()) {
                index = radios.indexOf(item);
            }
        }

        // Change Radio Station
        switch (dir) {
            case -1:
                index--;
                // At the first row there is no previous station, so the method returns and the
                // current station keeps playing.
                if (index < 0) return;
                stopAllRadios();
                radios.get(index).markPlaying();
                // Switch Bottom And Upper Text
                radioLocationView.setText(radios.get(index).getName());
                radioNameView.setText(radios.get(index).getFrequency());
                break;
            case 0:
                // dir 0 restarts the playing station on a new player. With nothing playing, it
                // opens the station list instead.
                if (index == -1) {
                    MainActivity.showRadiosPage();
                    return;
                }
                break;
            case 1:
                index++;
                // Example: with three rows and the last one playing, index becomes 3, which is not
                // below 3, so nothing changes.
                if (index >= radios.size()) {
                    return;
                }
                stopAllRadios();
                radios.get(index).markPlaying();
                radioLocationView.setText(radios.get(index).getFrequency());
                radioNameView.setText(radios.get(index).getName());
                break;
            default:
                return;
        }

        player.startPlayback(radios.get(index));
    }

    public static void selectRadio(TextView radio) {
        int index = -1;

        for (RadioItemView item : radios) {
            if (item.getName().equals(radio.getText())) {
                index = radios.indexOf(item);
            }
        }

        // The last row whose name equals the view's text is marked. With no match, index is -1 and
        // get throws, which populate catches.
        radios.get(index).markPlaying();
    }

    public void populate(TextView nameView, TextView locationView) {
        // Populate Radio List
        for (RadioItemView radio : radios) {
            radioTable.addView(radio);
        }

        try {
            selectRadio(nameView);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}

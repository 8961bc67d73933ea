/*
 * A list row for one station. It inflates the row layout into itself, shows the name and
 * frequency, keeps the stream URL, and pairs a playing flag with the row's look.
 */
package com.lorvemex.pribumifm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RadioItemView extends LinearLayout {
    private boolean playing = false;

    private TextView nameView, locationView;
    private ImageView playIcon;
    private String url;

    public RadioItemView(Context context, String name, String frequency, String streamUrl) {
        super(context);

        inflate(context, R.layout.list_item, this);

        playIcon = findViewById(R.id.isPlay);

        locationView = findViewById(R.id.radioListLocation);
        locationView.setText(frequency);

        nameView = findViewById(R.id.radioListName);
        nameView.setText(name);

        url = streamUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * markStopped and markPlaying are the only writers of playing, so the flag and the row's
     * colour and icon always change together.
     */
    public void markStopped() {
        nameView.setTextColor(Color.parseColor("#92798f"));
        playIcon.setVisibility(View.INVISIBLE);
        playing = false;
    }

    public void markPlaying() {
        nameView.setTextColor(Color.WHITE);
        playIcon.setVisibility(View.VISIBLE);
        playing = true;
    }

    /**
     * Returns the frequency passed to the constructor, read back from the location text view.
     */
    public String getFrequency() {
        return locationView.getText().toString();
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public String getUrl()
    {
        return url;
    }
}

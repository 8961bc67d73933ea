package com.lorvemex.pribumifm;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class VolumeSliderTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final AudioManager audioManager;
    final LinearLayout volumeTrack;
    final LinearLayout volumeThumb;

    VolumeSliderTouchListener(MainActivity activity, AudioManager audioManager, LinearLayout volumeTrack, LinearLayout volumeThumb) {
        this.activity = activity;
        this.audioManager = audioManager;
        this.volumeTrack = volumeTrack;
        this.volumeThumb = volumeThumb;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Usable travel is the track width minus the thumb width, so the thumb's right edge stops
        // at the end of the track.
        float trackTravel = volumeTrack.getWidth() - volumeThumb.getWidth();

        // grabber needs to appear under finger in center
        volumeThumb.setX(event.getX() - volumeThumb.getWidth() / 2);

        // Keep volume thumb in position
        if (volumeThumb.getX() >= 0) {
            // Change Volume Level
            float newVolume = volumeThumb.getX() / (trackTravel / maxVolume);
            // Example: max 15, track 400 px and thumb 40 px give 360 / 15 = 24 px per step. An X
            // of 180 gives 7.5, which the cast cuts to 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
        }

        // Stop Sliding If Volume Touching The End Of Canvas
        if (volumeThumb.getX() >= trackTravel) {
            volumeThumb.setX(trackTravel);
        }

        // Adjust Volume For Muted Speaker Icon
        if (volumeThumb.getX() <= 0) {
            // Clamping happens after the volume is set, so this branch then forces the volume to 0
            // and shows the muted icon.
            volumeThumb.setX(0);

            // Set Volume Level To 0
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

            // Muted Speaker Icon
            MainActivity.speakerIcon.setImageResource(R.drawable.volume_muted);
        } else {
            // Origin Speaker Icon
            MainActivity.speakerIcon.setImageResource(R.drawable.volume_on);
        }

        // Consuming the event keeps the later move events of the same gesture coming to this
        // listener.
        return true;
    }
}

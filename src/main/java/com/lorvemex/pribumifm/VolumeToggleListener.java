package com.lorvemex.pribumifm;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

class VolumeToggleListener implements View.OnTouchListener {
    final MainActivity activity;

    VolumeToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Toggle mute on touch, restoring the saved volume
        if (MainActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            // savedVolume holds the volume saved when muting. If it is 0, the stream stays silent.
            MainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedVolume, 0);
        } else {
            // Save the current level before muting so that the next touch can restore it.
            activity.savedVolume = MainActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            MainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        activity.updateVolumeIcon(MainActivity.audioManager, activity.volumeTrack, activity.volumeThumb);
        // Returning false leaves the touch unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}

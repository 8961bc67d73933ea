package com.lorvemex.pribumifm;

import android.net.ConnectivityManager;

import b.a.a.a.d_2;
import b.a.a.a.e_2;

/**
 * Maps player states onto RadioPlayer.playing and the speaker animation. playing becomes true only
 * in state 3.
 */
class PlayerEventListener implements e_2.a_2 {
    final RadioPlayer owner;

    PlayerEventListener(RadioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void a(b.a.a.a.x timeline, Object manifest) {
    }

    @Override
    public void a(boolean isLoading) {
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        switch(playbackState) {
            case 1:
                // Idle
                MainActivity.stopSpeakerAnimation();
                RadioPlayer.playing = false;
                break;
            case 2:
                // Buffering
                MainActivity.startSpeakerAnimation();
                break;
            case 3:
                // Ready
                MainActivity.stopSpeakerAnimation();
                RadioPlayer.playing = true;
                break;
            case 4:
            default:
                // Ended or any other state
                MainActivity.stopSpeakerAnimation();
                RadioPlayer.playing = false;
                break;
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void a(d_2 error) {
        System.out.println("Source Error: " + error);
        // Any source error marks the player as not ready. Exceptions in the handling below are
        // swallowed, so nothing is thrown back to the caller.
        RadioPlayer.ready = false;

        try {
            // Stores fresh connectivity info on owner. networkInfo is null when there is no active
            // network.
            owner.connectivityManager = (ConnectivityManager) owner.context.getSystemService(owner.context.CONNECTIVITY_SERVICE);
            owner.networkInfo = owner.connectivityManager.getActiveNetworkInfo();
            if (owner.networkInfo != null) {
                owner.networkInfo.isConnectedOrConnecting();
            }

            MainActivity.stopSpeakerAnimation();
        } catch (Exception e) {
            // Ignored
        }
    }
}

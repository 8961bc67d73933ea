/*
 * Receives events from the ExoPlayer that RadioPlayer builds and pushes them into static state.
 * Playback states drive the speaker animation and the playing flag, ICY metadata updates the
 * stream title, and errors clear the ready flag. It holds the owning RadioPlayer only to reach its
 * context and connectivity fields when an error arrives.
 */
package com.lorvemex.pribumifm;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

/**
 * Maps player states onto RadioPlayer.playing and the speaker animation. playing becomes true only
 * in STATE_READY.
 */
class PlayerEventListener implements Player.Listener {
    final RadioPlayer owner;

    PlayerEventListener(RadioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch(playbackState) {
            case Player.STATE_IDLE:
                // Idle
                MainActivity.stopSpeakerAnimation();
                RadioPlayer.playing = false;
                break;
            // Buffering leaves playing as it was. startPlayback has already set it to true, so it
            // stays true while the stream loads until another state arrives.
            case Player.STATE_BUFFERING:
                // Buffering
                MainActivity.startSpeakerAnimation();
                break;
            case Player.STATE_READY:
                // Ready
                MainActivity.stopSpeakerAnimation();
                RadioPlayer.playing = true;
                break;
            case Player.STATE_ENDED:
            default:
                // Ended or any other state
                MainActivity.stopSpeakerAnimation();
                RadioPlayer.playing = false;
                break;
        }
    }

    @Override
    public void onSeekProcessed() {
    }

    // The stream's ICY metadata carries the title that NowPlayingUpdater shows.
    @Override
    public void onMetadata(Metadata metadata) {
        // Scans every entry, so if several IcyInfo entries carry a title, the last one wins.
        // Entries without a title leave the previous title in place.
        for (int i = 0; i < metadata.length(); i++)
            if (metadata.get(i) instanceof IcyInfo && ((IcyInfo) metadata.get(i)).title != null)
                RadioPlayer.title = ((IcyInfo) metadata.get(i)).title;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        System.out.println("Source Error: " + error);
        // ready is cleared so that callers of isReady see the failed source. The playing flag is
        // not touched here.
        RadioPlayer.ready = false;

        // Failures while querying connectivity or stopping the animation are caught and dropped.
        try {
            owner.connectivityManager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

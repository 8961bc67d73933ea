package com.lorvemex.pribumifm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Timer;

/**
 * The player and status flags are static, so all instances share one player. Each startPlayback
 * releases the old player and builds a new one.
 */
public class RadioPlayer {
    private static SimpleExoPlayer player;
    private Timer timer = new Timer();
    private boolean timerActive = false;

    Context context;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    /**
     * ready starts true. setReady, a source error or the next startPlayback change it.
     */
    static boolean ready = true, playing;

    static String stationName = "", title = "";

    private RadioItemView radioItem;

    private String buildUserAgent(Context context) {
        String versionName;

        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }

        // Example: versionName 1.0 on Android 7.1 gives StreamRadio/1.0 (Android 7.1)
        // ExoPlayerLib/2.0.2. An unknown package gives ? as the version.
        return new StringBuilder()
                .append("StreamRadio")
                .append("/")
                .append(versionName)
                .append(" (Android ")
                .append(Build.VERSION.RELEASE).append(")")
                .append(" ")
                .append("ExoPlayerLib/2.0.2")
                .toString();
    }

    public static String getTitle() {
        return title;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
    public static boolean isReady() {
        return ready;
    }

    public static void stop() {
        playing = false;
        // stop needs an earlier startPlayback to have created the player.
        player.stop();
    }

    public void startPlayback(RadioItemView radio) {
        // Both flags are set true before the stream starts. PlayerEventListener later corrects
        // playing from the real player state.
        ready = true;
        playing = true;

        radioItem = radio;

        context = radioItem.getContext();

        // Show Player Pages
        MainActivity.showPlayerPage();

        // Player components
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());

        // Release the previous player, so that only one stream plays, then build the new one
        if (player != null) player.release();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, buildUserAgent(context), bandwidthMeter);

        // Media source for the stream URL
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(radioItem.getUrl())));

        // Add PlayerEventListener To Player first: the player reports BUFFERING as prepare runs
        player.addListener(new PlayerEventListener(this));

        // Apply source to player for playback
        player.prepare(audioSource);

        // Auto Play When Ready
        player.setPlayWhenReady(true);

        // Set Radio Name
        stationName = radio.getName();
    }
}

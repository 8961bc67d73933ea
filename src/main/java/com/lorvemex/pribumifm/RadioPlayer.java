package com.lorvemex.pribumifm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import b.a.a.a.c_2;
import b.a.a.a.f_2;

import java.util.Timer;

/**
 * The player and status flags are static, so all instances share one player. Each startPlayback
 * builds a new player and replaces the old one.
 */
public class RadioPlayer {
    private static b.a.a.a.w player;
    private Timer timer = new Timer();
    private boolean timerActive = false;

    Context context;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    /**
     * ready starts true. setReady, a source error or the next startPlayback change it.
     */
    static boolean ready = true, playing;

    private static String stationName = "", title = "";

    private RadioItemView radioItem;

    private String buildUserAgent(Context context) {
        String applicationName;

        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationName = "?";
        }

        // Example: versionName 1.0 on Android 7.1 gives StreamRadio/1.0 (Android 7.1)
        // ExoPlayerLib/2.0.2. An unknown package gives ? as the version.
        return new StringBuilder()
                .append("StreamRadio")
                .append("/")
                .append(applicationName)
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

    public void startPlayback(RadioItemView radioPlayer) {
        // Both flags are set true before the stream starts. PlayerEventListener later corrects
        // playing from the real player state.
        ready = true;
        playing = true;

        radioItem = radioPlayer;

        context = radioItem.getContext();

        // Show Player Pages
        MainActivity.showPlayerPage();

        // Player components
        b.a.a.a.j.k allocator = new b.a.a.a.j.k();
        b.a.a.a.i.d eventLogger = new b.a.a.a.i.d(new Handler(), new b.a.a.a.i.a_2.a_3(allocator));

        // Build Player
        player = f_2.a(context, eventLogger, new c_2());
        b.a.a.a.j.m dataSourceFactory = new b.a.a.a.j.m(context, buildUserAgent(context), allocator);

        // Media source for the stream URL
        b.a.a.a.d.c_2 extractorsFactory = new b.a.a.a.d.c_2();
        b.a.a.a.g.f audioSource = new b.a.a.a.g.f(Uri.parse(radioItem.getUrl()), dataSourceFactory, extractorsFactory, null, null);

        // Apply source to player for playback
        player.a(audioSource);

        // Auto Play When Ready
        player.a(true);

        // Add PlayerEventListener To Player
        player.a(new PlayerEventListener(this));

        // Set Radio Name
        radioPlayer.getName();
        stationName = radioPlayer.getName();
    }
}

/*
 * Stops radio playback when a call rings or is answered, and records this in the public static
 * interrupted flag.
 */
package com.lorvemex.pribumifm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallListener extends PhoneStateListener {
    public static boolean interrupted;
    /**
     * The first call state delivered is skipped, so whatever it reports never stops playback.
     */
    private boolean ignoreFirst = true;

    @Override
    public void onCallStateChanged(int state, String ignore) {
        // Any exception thrown while handling a state, including one from stopping the player, is
        // caught and dropped here.
        try {
            if (ignoreFirst) {
                ignoreFirst = false;
            } else {

                super.onCallStateChanged(state, ignore);

                // Ringing and off-hook stop playback, while idle only sets interrupted.
                // interrupted is never cleared here.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Checked before setting the flag, so interrupted only turns true when
                        // something was playing.
                        if (RadioPlayer.isPlaying()) {
                            interrupted = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (RadioPlayer.isPlaying()) {
                            interrupted = true;
                            RadioPlayer.stop();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (RadioPlayer.isPlaying()) {
                            interrupted = true;
                            RadioPlayer.stop();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {
            ignored.getMessage();
        }
    }
}

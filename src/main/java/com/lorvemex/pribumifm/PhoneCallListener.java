package com.lorvemex.pribumifm;

import android.telephony.PhoneStateListener;

public class PhoneCallListener extends PhoneStateListener {
    public static boolean interrupted;
    /**
     * The first callback after registering carries the current state rather than a change, so it
     * is skipped.
     */
    private boolean ignoreFirst = true;

    @Override
    public void onCallStateChanged(int state, String ignore) {
        try {
            if (ignoreFirst) {
                ignoreFirst = false;
            } else {

                super.onCallStateChanged(state, ignore);

                // States 0, 1 and 2 are idle, ringing and off-hook. Ringing and off-hook stop
                // playback, while idle only sets interrupted. interrupted is never cleared here.
                switch (state) {
                    case 0:
                        if (RadioPlayer.isPlaying()) {
                            interrupted = true;
                        }
                        break;
                    case 1:
                        if (RadioPlayer.isPlaying()) {
                            interrupted = true;
                            RadioPlayer.stop();
                        }
                        break;
                    case 2:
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

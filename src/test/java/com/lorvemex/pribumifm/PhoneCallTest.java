/*
 * Checks how call states stop playback through PhoneCallListener. It does this once with
 * MainActivity playing from a local station serving one title, and once by calling a listener by
 * hand. Ringing and off-hook both stop playback and set the static interrupted flag, after which
 * the page asks to resume. A tap on the pager clears the flag and plays again.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest {
    @Rule
    public final ExternalResource station = AppStart.station("Artist One - Song A");

    @Test
    public void ringingAndOffHookStopPlaybackAndAskToResume() throws Exception {
        MainActivity activity = AppStart.launch().get();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);

        call(phone, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(RadioPlayer.isPlaying());
        assertTrue(PhoneCallListener.interrupted);
        // Waits past a second so the periodic page update has written the resume text.
        AppStart.run(1500);
        assertEquals(activity.getString(R.string.resume), MainActivity.getLocationText().getText().toString());
        call(phone, TelephonyManager.CALL_STATE_IDLE);

        AppStart.tap(MainActivity.pager);
        assertFalse(PhoneCallListener.interrupted);
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);
        call(phone, TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(RadioPlayer.isPlaying());
        assertTrue(PhoneCallListener.interrupted);
    }

    @Test
    public void firstCallbackOnlyReportsTheStateAtRegistration() {
        // A fresh listener treats its first callback as the state at registration, so ringing here
        // changes nothing. The flags are set and reset by hand because they are static and outlive
        // the test.
        PhoneCallListener listener = new PhoneCallListener();
        PhoneCallListener.interrupted = false;
        RadioPlayer.playing = true;
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertTrue(RadioPlayer.isPlaying());
        assertFalse(PhoneCallListener.interrupted);
        RadioPlayer.playing = false;
    }

    private static void call(ShadowTelephonyManager phone, int state) {
        phone.setCallState(state);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

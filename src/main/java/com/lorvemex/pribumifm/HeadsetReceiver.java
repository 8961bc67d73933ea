/*
 * Reacts to headset plug broadcasts with an icon toast. Unplugging stops playback, and plugging in
 * restarts a player that is ready. The first broadcast after registration is skipped:
 * ACTION_HEADSET_PLUG is sticky, so registering delivers the current state at once.
 */
package com.lorvemex.pribumifm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetReceiver extends BroadcastReceiver {

    /**
     * Cleared by the first onReceive call, whatever that call's action is.
     */
    private boolean firstEvent = true;
    private Context context;
    private IconToast toastHelper;

    public HeadsetReceiver(Context context){
        this.context = context;
        toastHelper = new IconToast(this.context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(firstEvent)
            firstEvent = false;
        else if(intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)){
            // The "state" extra is 0 for unplugged and 1 for plugged; a missing extra gives -1 and
            // falls to default.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    toastHelper.showToast(R.drawable.volume_muted_light, "Headset unplugged");
                    try {
                        RadioPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    toastHelper.showToast(R.drawable.headphones, "Headset plugged");
                    try {
                        if(RadioPlayer.isReady()) {
                            // Calls switchRadio with 1 and then with 0, using MainActivity's
                            // current text views.
                            RadioListView.switchRadio(1, MainActivity.getLocationText(),MainActivity.getNameText());
                            RadioListView.switchRadio(0, MainActivity.getLocationText(), MainActivity.getNameText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }
}

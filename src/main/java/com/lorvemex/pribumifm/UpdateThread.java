/*
 * Background loop that posts a NowPlayingUpdater to the UI thread about once a second while
 * MainActivity.keepUpdating holds.
 */
package com.lorvemex.pribumifm;

class UpdateThread extends Thread{
    final MainActivity activity;

    UpdateThread(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        while(MainActivity.keepUpdating)
        {
            activity.runOnUiThread(new NowPlayingUpdater(this));
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // When the loop stops after the activity was destroyed, the whole process exits after one
        // more second.
        if(MainActivity.activityDestroyed)
        {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.exit(0);
        }
    }
}

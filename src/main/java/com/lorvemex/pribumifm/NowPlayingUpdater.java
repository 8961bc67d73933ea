/*
 * Refreshes the now-playing text from RadioPlayer's stream title on the UI thread, once per
 * UpdateThread tick. A non-blank title is cleaned and shown; a blank title while playing shows the
 * station location; a player that is not ready shows a welcome or offline message. During a phone
 * call, a resume message replaces all of these. The notification is refreshed when the shown text
 * changes.
 */
package com.lorvemex.pribumifm;

class NowPlayingUpdater implements Runnable
{
    final UpdateThread thread;

    NowPlayingUpdater(UpdateThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run() {
        if(!PhoneCallListener.interrupted)
        {
            if (RadioPlayer.isReady()) {

                if (!RadioPlayer.getTitle().trim().equals(""))
                {
                    MainActivity.currentTrack = RadioPlayer.getTitle().trim();
                    // Titles containing either marker are shown as "COMMERCIAL BREAK".
                    if (MainActivity.currentTrack.contains("~+")||MainActivity.currentTrack.contains("iklan"))
                        MainActivity.currentTrack = "COMMERCIAL BREAK";
                    // Drops one trailing dash, so "Artist - Song -" becomes "Artist - Song".
                    if ((MainActivity.currentTrack.length() > 0) && (MainActivity.currentTrack.charAt(MainActivity.currentTrack.length() - 1) == '-'))
                        MainActivity.currentTrack = MainActivity.currentTrack.substring(0, MainActivity.currentTrack.length() - 1).trim();
                    // A title with exactly one "(" splits into two parts, and the parenthesis
                    // moves to a new line: "Song (Live)" shows as "Song \n(Live)". More
                    // parentheses leave the title as it is.
                    String[] parentheticalCheck = MainActivity.currentTrack.split("\\(");
                    if (parentheticalCheck.length == 2)
                    {
                        MainFragment.setLocationText(parentheticalCheck[0] + "\n(" + parentheticalCheck[1]);
                        MainActivity.currentTrack = parentheticalCheck[0] + "\n(" + parentheticalCheck[1];
                    }
                    else
                    {
                        MainFragment.setLocationText(MainActivity.currentTrack);
                    }
                    // Only a changed title refreshes the notification, so the per-second tick does
                    // not repost it each time.
                    if (!thread.activity.lastTrack.equals(MainActivity.currentTrack)) {
                        MainActivity.updateTicker(thread.activity.getResources().getString(R.string.radio_name), thread.activity.resumed);
                        thread.activity.lastTrack = MainActivity.currentTrack;
                    }
                } else if (RadioPlayer.getTitle().trim().equals("") && RadioPlayer.isPlaying()) {
                    // Skipped once the location text already shows the station location, so this
                    // refresh happens a single time.
                    if (!MainActivity.locationText.getText().toString().equals(thread.activity.getResources().getString(R.string.radio_location))) {
                        MainActivity.currentTrack = thread.activity.getResources().getString(R.string.radio_location);
                        MainFragment.setLocationText(MainActivity.currentTrack);
                        MainActivity.updateTicker(thread.activity.getResources().getString(R.string.radio_name), thread.activity.resumed);
                        return;
                    }
                }

            } else {
                // Shows the welcome text when the displayed text equals currentTrack or the
                // activity was destroyed, and the offline text otherwise.
                MainActivity.currentTrack = MainActivity.locationText.getText().toString().equals(MainActivity.currentTrack) || MainActivity.activityDestroyed ?
                        thread.activity.getResources().getString(R.string.welcome_small) :
                        thread.activity.getResources().getString(R.string.radio_offline);
                MainFragment.setLocationText(MainActivity.currentTrack);
                MainActivity.updateTicker(thread.activity.getResources().getString(R.string.radio_name), thread.activity.resumed);

            }
        }
        else
            MainFragment.setLocationText(thread.activity.getResources().getString(R.string.resume));
    }
}

/*
 * Player screen: a two-page pager, a volume slider, headset and phone-call listeners, a
 * notification posted through a bound service, and a web view. Most state is static so that the
 * updater, the pager and the receivers can call in without a reference; updateTrack toggles
 * playback and updateTicker refreshes the notification. Setup that needs laid-out views runs once,
 * on the first onWindowFocusChanged, which also starts UpdateThread. That thread refreshes the
 * now-playing text every second while keepUpdating holds, then exits the process if
 * activityDestroyed is set.
 */
package com.lorvemex.pribumifm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cover.CoverImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    /**
     * These static views and helpers are set in onCreate or on first focus and read by static
     * methods that other classes call. They outlive this instance within the process, and a later
     * instance overwrites them.
     */
    private static TableLayout radioListLayout;
    private static ImageView animatedImage;
    private static SpeakerAnimator speakerAnimator;
    private static NotificationHelper infoTicker;
    private static RadioListBuilder radioListBuilder;
    private static ArrayList<String> radioNames = new ArrayList<String>();
    /**
     * True until the first updateTrack call, which takes the first-play path.
     */
    private static boolean firstTrack = true;
    private static CircleImageView profileImage;
    /**
     * Loop condition of UpdateThread; onStart sets it back to true.
     */
    protected static boolean keepUpdating = true;
    private CoverImageLoader imageLoader;
    /**
     * An instance field, so each new activity instance repeats the one-time setup in
     * onWindowFocusChanged.
     */
    private boolean needsInit = true;
    /**
     * Now-playing text. NowPlayingUpdater rewrites it, and the first focus shows it, or the
     * welcome text when it is empty.
     */
    public static String currentTrack = "";
    /**
     * Set in onDestroy. onStart uses it to restart updates, UpdateThread to exit the process, and
     * NowPlayingUpdater to pick the welcome text.
     */
    static boolean activityDestroyed = false;
    /**
     * Read by NoSwipeableViewPager, where a release toggles playback only while pagerState is not
     * 2 and pagerLock is 0.
     */
    public static int pagerState = 1;
    public static int pagerLock = 0;
    /**
     * False between onStop and onStart; passed to the notification helper as appInForeground.
     */
    boolean resumed = true;
    private Typeface typeface;
    private static TextView nameText;
    static TextView titleText;
    static TextView locationText;
    ImageView nextButton;
    static ViewPager pager;
    private ImageView plusButton;
    int savedVolume;
    static ImageView speakerIcon;
    static AudioManager audioManager;
    LinearLayout volumeThumb, volumeTrack;
    WebView webView;
    /**
     * Last title for which the notification was refreshed; cleared after a destroy so that the
     * next title refreshes it again.
     */
    String lastTrack = "";
    boolean loading = false;
    private String radioText ="";
    private ServiceConnection mConnection;
    private BroadcastReceiver headphoneReceiver;

    /**
     * Play/stop toggle. The very first call shows url as the location and calls switchRadio with
     * 1, then with 0 when nothing is playing. Later calls stop a playing stream. When idle, they
     * call switchRadio with 0 only if the loading animation has ended or never ran, so a call made
     * while it runs does nothing. Exceptions are printed, not thrown.
     */
    public static void updateTrack(String url){
        try {
            // Clears the destroyed and call-interrupted flags so the updater shows track text
            // instead of the welcome or resume message.
            MainActivity.activityDestroyed = false;
            PhoneCallListener.interrupted = false;
            if(firstTrack){
                locationText.setText(url);
                currentTrack = url;
                RadioListView.switchRadio(1, locationText, nameText);
                if(!RadioPlayer.isPlaying())
                    RadioListView.switchRadio(0, locationText, nameText);
                firstTrack = false;
                return;
            }
            if(RadioPlayer.isPlaying())
                RadioPlayer.stop();
            else if(SpeakerAnimator.isAnimationEnded())
                try{
                    RadioListView.switchRadio(0, locationText, nameText);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTicker(String text, boolean appInForeground)
    {
        // infoTicker is null until the first-focus setup, so calls made before then throw and are
        // ignored here.
        try{
            infoTicker.showNotification(text, appInForeground);
        }
        catch(Exception e) {
        }
    }

    public static TextView getLocationText()
    {
        return locationText;
    }

    public static TextView getNameText()
    {
        return nameText;
    }

    public static void showRadiosPage()
    {
        pager.setCurrentItem(1, true);//true = smoothScroll
    }

    public static void refreshRadioList()
    {
        radioListBuilder.populateRadioList(radioListLayout, radioNames, nameText, locationText);
    }

    public static void showPlayerPage()
    {
        pager.setCurrentItem(0, true);
    }

    public static void startSpeakerAnimation()
    {
        // Each start builds a new animator from the main page's loading view; stopSpeakerAnimation
        // uses the latest one, so a start must come first.
        animatedImage = MainFragment.getLoadingView();
        speakerAnimator = new SpeakerAnimator(animatedImage);
        speakerAnimator.startAnimation();
    }

    public static void stopSpeakerAnimation()
    {
        animatedImage = MainFragment.getLoadingView();
        speakerAnimator.stopAnimation();
    }
    @SuppressLint("ClickableViewAccessibility") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the action bar
        setContentView(R.layout.activity_main);
        radioListBuilder = new RadioListBuilder(this);


        // The field keeps the regular font; the local variable below shadows it with the bold
        // font, which only the title uses.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        titleText = findViewById(R.id.radioTitle);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/bold.otf");
        titleText.setTypeface(typeface);
        /*
         * start a service and handler (in onServiceConnected) to
		 * cancel notifications created the last time the app was open
		 */

        mConnection = new NotificationServiceConnection(this);
        // Binding creates KillNotificationsService, which cancels the old notification;
        // NotificationServiceConnection then posts a new one.
        bindService(new Intent(this, KillNotificationsService.class),
                mConnection, Context.BIND_AUTO_CREATE);

        plusButton = findViewById(R.id.plus);
        plusButton.setOnClickListener(new PlusClickListener(this));

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        nextButton = findViewById(R.id.nextScreen);
        nextButton.setOnClickListener(new PageToggleListener(this));

        speakerIcon = findViewById(R.id.speaker);

        speakerIcon.setOnTouchListener(new VolumeToggleListener(this));

        volumeTrack = findViewById(R.id.linearLayout_t);
        volumeThumb = findViewById(R.id.button_t);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        headphoneReceiver = new HeadsetReceiver(getApplicationContext());
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(headphoneReceiver, filter);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Create a new PhoneStateListener
        PhoneStateListener phoneStateListener = new PhoneCallListener();
        // Register the listener wit the telephony manager
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


    }

    @Override
    protected void onDestroy() {
        // Cancels the notification and releases the binding and the receiver, then marks the
        // activity destroyed for UpdateThread and the next onStart.
        NotificationHelper.cancelNotification();
        unbindService(mConnection);
        unregisterReceiver(headphoneReceiver);
        activityDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
            updateVolumeIcon(audioManager, volumeTrack, volumeThumb);
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On any page but the first, Back first walks the web view's history and then returns
            // to page 0.
            if (pager.getCurrentItem() != 0) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    pager.setCurrentItem(0);
                }
            }
            else {
                // user pressed Back from Main Screen.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                // From the player page, Back opens the home screen through a MAIN/HOME intent, the
                // same as Home below.
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // user pressed Home .
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
            updateVolumeIcon(audioManager, volumeTrack, volumeThumb);

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Places the thumb at (track width − thumb width) / max volume × current volume. For example,
     * a 300 px track, a 20 px thumb and a max of 15 give 280/15 ≈ 18.67 px per step, so volume 6
     * puts x at about 112. A position of 0 shows the muted icon; before layout both widths are 0,
     * so that icon shows whatever the volume is.
     */
    public void updateVolumeIcon(AudioManager audioManager, LinearLayout portion, LinearLayout button)
    {
        float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float distance =(portion.getWidth()-button.getWidth())/maxVolume;
        button.setX(distance * curVolume);
        if(button.getX()==0)
            speakerIcon.setImageResource(R.drawable.volume_muted);
        else
            speakerIcon.setImageResource(R.drawable.volume_on);
    }

    @SuppressLint("ClickableViewAccessibility") public void setupVolumeTouch(LinearLayout portion, LinearLayout button, AudioManager audioManager)
    {
        // Touches on the track set the volume through VolumeSliderTouchListener.
        portion.setOnTouchListener(new VolumeSliderTouchListener(this, audioManager, portion, button));
    }

    public void showOfflineDialog(boolean isConnected)
    {
        // Does nothing when connected. Otherwise it builds a no-title dialog at 80% of the main
        // frame's width and 35% of its height, so 1080×1920 gives 864×672. Retry and cancel go to
        // RetryDialogClickListener and DialogCancelListener.
        if(!isConnected)
        {
            final Dialog noWifiDialog = new Dialog(this);
            noWifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noWifiDialog.setContentView(R.layout.without_internet);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
            TextView title = noWifiDialog.findViewById(R.id.dialogTitle);
            TextView question = noWifiDialog.findViewById(R.id.dialogQuestion);
            TextView retry = noWifiDialog.findViewById(R.id.retry);
            title.setTypeface(typeface);
            question.setTypeface(typeface);
            retry.setTypeface(typeface);
            FrameLayout mainFrame = findViewById(R.id.mainLayout);
            noWifiDialog.getWindow().setLayout((int) (mainFrame.getWidth()*.8), (int) (mainFrame.getHeight()*.35));
            noWifiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            Button retryButton = noWifiDialog.getWindow().findViewById(R.id.retry);
            retryButton.setOnClickListener(new RetryDialogClickListener(this, noWifiDialog));
            noWifiDialog.setOnCancelListener(new DialogCancelListener(this, noWifiDialog));
            noWifiDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
        keepUpdating = true;
        if(activityDestroyed)
        {//restart the update thread after the activity was destroyed
            // Marks the player not ready and clears lastTrack, so the new instance's first title
            // refreshes the notification.
            RadioPlayer.setReady(false);
            keepUpdating = true;
            startUpdateThread();
            lastTrack = "";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        // While updates run, reposts the notification with appInForeground false.
        if(keepUpdating)
            updateTicker(getResources().getString(R.string.radio_name), resumed);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // One-time setup on the first focus change: radio list, volume slider, offline dialog,
        // update thread, notification, then web view. Autostart comes last, after needsInit is
        // cleared. The volume icon refresh below runs on every focus change.
        if(needsInit)
        {
            radioListLayout = findViewById(R.id.radioListUi);
            nameText = findViewById(R.id.mainRadioName);
            locationText = findViewById(R.id.mainRadioLocation);
            profileImage = findViewById(R.id.profile_image);
            imageLoader = new CoverImageLoader(profileImage, MainFragment.mainView, this);
            // An empty currentTrack means nothing has played yet, so the welcome string shows.
            MainFragment.setLocationText(currentTrack.length() == 0 ?
                    getResources().getString(R.string.welcome_small) : currentTrack);
            refreshRadioList();
            setupVolumeTouch(volumeTrack, volumeThumb, audioManager);
            showOfflineDialog(isNetworkConnected());
            startUpdateThread();
            infoTicker = new NotificationHelper(this);
            infoTicker.showNotification(getResources().getString(R.string.radio_name), true);

            webView = findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(false);
            // A fixed mobile Chrome user agent is sent with every page.
            String newUA = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.163 Mobile Safari/537.36";
            webSettings.setUserAgentString(newUA);

            CookieManager.getInstance().setAcceptCookie(true);
            // The mixed-content mode and third-party cookie settings used here exist only from
            // Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                //change to mixed content for Lollipop
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
            }

            webView.setWebViewClient(new RadioWebViewClient(this));
            webView.loadUrl(this.getResources().getString(R.string.web_url));
            webView.refreshDrawableState();

            needsInit = false;
            // Autostarts only when nothing is playing and the resource string parses as "true", in
            // any case.
            if(!RadioPlayer.isPlaying() && Boolean.parseBoolean(getResources().getString(R.string.autostart_true_or_false)))
                updateTrack(getResources().getString(R.string.radio_location));
        }
        updateVolumeIcon(audioManager, volumeTrack, volumeThumb);
    }

    public boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network counts as offline, while a connection still being made counts as
        // connected.
        if (ni == null) {return false;}
        return ni.isConnectedOrConnecting();}

    public void startUpdateThread()
    {
        // Each call starts a separate UpdateThread.
        Thread updateThread = new UpdateThread(this);
        updateThread.start();
    }

}

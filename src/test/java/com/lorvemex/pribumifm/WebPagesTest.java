/*
 * Checks under Robolectric how links are routed by the WebView on MainActivity's station page and
 * by the one in BrowserActivity. Each test launches its activity and asserts the first URL loaded,
 * then runs checkRouting. That method calls the view's WebViewClient directly and reads the
 * started intents, toasts and loaded URLs back from the shadows. The browser test also sends Back
 * through the key listener it pulls out by reflection, and it expects one goBack and then finish.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Links on the station page's web page and in the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void stationPageLinksAreRouted() throws IOException {
        MainActivity activity = AppStart.launch().get();
        // The first page loaded must be the web_url string resource, as read from the shadow's
        // record of the last load.
        assertEquals(activity.getString(R.string.web_url), shadowOf(activity.webView).getLastLoadedUrl());
        checkRouting(activity, activity.webView);
    }

    @Test
    public void plusOpensTheBrowserWhoseLinksAndBackKeyWork() throws IOException {
        MainActivity activity = AppStart.launch().get();
        // Intents queued during launch are dropped, so the next started activity is the one the
        // plus tap opened.
        shadowOf(activity).clearNextStartedActivities();
        AppStart.tap(activity.findViewById(R.id.plus));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());

        // The activity is built from the intent that was actually started, and setup() takes it
        // through create to resume, so its WebView is configured before the checks.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        assertEquals(browser.getString(R.string.web_url), shadowOf(browser.webView).getLastLoadedUrl());
        assertTrue(browser.webView.getSettings().getJavaScriptEnabled());
        checkRouting(browser, browser.webView);

        // With two history entries, the first Back should go back once and leave the activity
        // open. The second Back finds nothing to go back to and should finish it.
        shadowOf(browser.webView).pushEntryToHistory(browser.getString(R.string.web_url));
        shadowOf(browser.webView).pushEntryToHistory("http://localhost:8000/news");
        // On a device the focused WebView hands keys to its key listener; Robolectric's WebView
        // keeps them, so the test hands Back to the listener that BrowserActivity set.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(browser.webView, "getListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Only a key-down event is sent, and the listener must report it as handled by returning
        // true.
        assertTrue(keys.onKey(browser.webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(browser.webView).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        keys.onKey(browser.webView, KeyEvent.KEYCODE_BACK, back);
        assertTrue(browser.isFinishing());
    }

    /** The routes that both web view clients share. */
    private static void checkRouting(Activity activity, WebView view) throws IOException {
        // The client comes from the shadow, so it is the one the activity installed, and calling
        // it directly needs no real page load.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Cleared so that viewed() and the chooser check read only the intents that these links
        // start.
        shadowOf(activity).clearNextStartedActivities();

        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:studio@example.com"));
        assertEquals("mailto:studio@example.com", viewed(activity));

        assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=hi"));
        // The toast must appear before the intent is started, with this exact text.
        assertEquals("Sedang Membuka Whatsapp...", ShadowToast.getTextOfLatestToast());
        assertEquals("whatsapp://send?text=hi", viewed(activity));

        assertTrue(client.shouldOverrideUrlLoading(view, "shareapps://app"));
        // shareapps opens a chooser whose wrapped EXTRA_INTENT is a send intent, not a view of the
        // URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.example.app"));
        assertEquals("market://details?id=com.example.app", viewed(activity));

        // A page whose path holds a word that routes elsewhere (tel) still loads here.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost:8000/hotels"));
        // Null means the hotels link started no activity and only loaded the page in the view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("http://localhost:8000/hotels", shadowOf(view).getLastLoadedUrl());

        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "lookup failed", "http://localhost:8000/gone");
        assertEquals("file:///android_asset/error-page.html", shadowOf(view).getLastLoadedUrl());
        // open throws if the bundled error page is missing, so this fails the test rather than
        // passing on a bare URL.
        activity.getAssets().open("error-page.html").close();

        // No app takes the links now.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=hi"));
        assertEquals("Whatsapp belum terinstall di android anda...", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.example.app"));
        // The market link falls back to the Play Store web URL with the same id query, loaded in
        // this view.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+62215550100"));
        // The URL is still the Play Store one, so the tel link with no app loaded nothing.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", shadowOf(view).getLastLoadedUrl());
        // Turned back off so that later code sees Robolectric's default, where unresolved intents
        // are only recorded.
        shadowOf(activity.getApplication()).checkActivities(false);
    }

    private static String viewed(Activity activity) {
        // A link that started no activity gives null here, so the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}

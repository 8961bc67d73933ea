/*
 * Routes links clicked inside BrowserActivity's web view. Some go to external apps, the rest load
 * in place, and a failed load shows a page bundled with the app. shouldOverrideUrlLoading tests
 * scheme and host in a fixed order, so a URL that matches an earlier branch never reaches a later
 * one.
 */
package com.lorvemex.pribumifm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class BrowserWebViewClient extends WebViewClient {

    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override public void onReceivedError(WebView webView, int errorCode, String description, String failingURL) {
        super.onReceivedError(webView, errorCode, description, failingURL);
        // Replaces whatever failed to load with the error page from the app's assets.
        webView.loadUrl("file:///android_asset/error-page.html");
    }

    /**
     * Mail, message and phone links go by their scheme, the listed sites by their host, to an
     * external app; with no app for them, the page stays. Every branch returns true; unmatched URLs
     * load in this WebView.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // String.valueOf turns a missing scheme or host into the text "null", so the tests below
        // compare strings and never dereference null.
        String scheme = String.valueOf(Uri.parse(url).getScheme()), host = String.valueOf(Uri.parse(url).getHost());

        if (scheme.equals("mailto")
                || scheme.startsWith("sms")
                || host.contains("db-ip.com")
                || host.contains("developers")
                || host.contains("google")
                || host.contains("youtube")
                || host.contains("instagram")
                || host.contains("twitter")
                || host.contains("pinterest")
                || host.contains("goradio")
                || host.contains("web")
                || host.contains("path")
                || scheme.equals("tel"))
        {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(openIntent);
            } catch (ActivityNotFoundException anf) {
                // No app for the link
            }
            return true;
        }

        else if (scheme.equals("whatsapp") || host.contains("whatsapp")) {
            try {
                // The toast shows before the start attempt, so it appears even when no app is
                // found, and the second toast then follows it.
                Toast.makeText(activity, "Sedang Membuka Whatsapp...", Toast.LENGTH_LONG).show();
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(openIntent);
                return true;
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(activity, "Whatsapp belum terinstall di android anda...", Toast.LENGTH_LONG).show();
                return true;
            }
        }

        else if (Uri.parse(url).getScheme().equals("shareapps")) {
            // The chooser intent comes from RadioWebViewClient.shareChooser, and the page itself
            // does not navigate.
            activity.startActivity(RadioWebViewClient.shareChooser());
            return true;
        } else if (Uri.parse(url).getScheme().equals("market")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse(url);
                url = "https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery();
            }
        }

        // Reached by unmatched URLs and by the market fallback; loading here and returning true
        // keeps navigation inside this web view.
        view.loadUrl(url);
        return true;

    }

}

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

    /**
     * Any load error replaces the page with the bundled error page.
     */
    @Override public void onReceivedError(WebView webView, int errorCode, String description, String failingURL) {
        super.onReceivedError(webView, errorCode, description, failingURL);
        webView.loadUrl("file:///android_asset/error-page.html");
    }

    /**
     * Matching is by substring anywhere in the URL, not by host, so any URL containing e.g. "web"
     * or "path" opens in an external app. Every branch returns true; unmatched URLs load in this
     * WebView.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.contains("mailto")
                || url.contains("sms")
                || url.contains("db-ip.com")
                || url.contains("developers")
                || url.contains("google")
                || url.contains("youtube")
                || url.contains("instagram")
                || url.contains("twitter")
                || url.contains("pinterest")
                || url.contains("goradio")
                || url.contains("web")
                || url.contains("path")
                ||url.contains("tel"))
        {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(openIntent);
            return true;
        }

        else if (url.contains("whatsapp")) {
            try {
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

        // Reached for unmatched URLs and for the rewritten market URL.
        view.loadUrl(url);
        return true;

    }

}

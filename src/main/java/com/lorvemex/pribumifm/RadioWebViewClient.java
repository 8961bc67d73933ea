/*
 * Steers the app's web view. Load errors show a bundled error page, and each link is either handed
 * to another app by intent or loaded in the same view. shouldOverrideUrlLoading returns true on
 * every path, so the web view never follows a link by itself; each page shown comes from an
 * explicit loadUrl.
 */
package com.lorvemex.pribumifm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class RadioWebViewClient extends WebViewClient {
    final MainActivity activity;

    RadioWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        webview.loadUrl("file:///android_asset/error-page.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
        Intent i;
        // String.valueOf turns a missing scheme or host into the text null, which matches none of
        // the checks below.
        String scheme = String.valueOf(Uri.parse(url).getScheme()), host = String.valueOf(Uri.parse(url).getHost());

        // Mail, message and phone links go by their scheme, these sites by their host, to another
        // app; with no app for them, the page stays.
        if(scheme.equals("mailto") || scheme.startsWith("sms") || scheme.equals("tel") || host.contains("developers.facebook.com") || host.contains("web.facebook.com") || host.contains("db-ip.com") || host.contains("api.appmaker.example")) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                // No app for the link
            }
            return true;
        } else if(scheme.equals("whatsapp") || host.contains("whatsapp")) {
            // A toast announces the launch. If no app handles the link, a second toast says so and
            // the page stays.
            try {
                Toast toast = Toast.makeText(activity, "Sedang Membuka Whatsapp...", Toast.LENGTH_LONG);
                toast.show();

                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Toast toast = Toast.makeText(activity, "Whatsapp belum terinstall di android anda...", Toast.LENGTH_LONG);
                toast.show();
            }

            return true;
        } else if(Uri.parse(url).getScheme().equals("shareapps")) {
            activity.startActivity(shareChooser());

            return true;
        } else if (Uri.parse(url).getScheme().equals("market")) {
            try{
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
                return true;
            }catch(ActivityNotFoundException e){
                Uri uri = Uri.parse(url);
                // Without a store app, the market link is rewritten to the store's web path. For
                // example, host details and query id=x end the new path in details?id=x.
                String newUrl = "https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery();
                webView.loadUrl(newUrl);
                return true;
            }
        }

        // Every other link, including ordinary http pages, loads in this same web view.
        webView.loadUrl(url);
        return true;
    }

    /**
     * The text share chooser that shareapps: links, in both web views, and the player page's share
     * button open.
     */
    static Intent shareChooser() {
        // Builds a plain-text send intent carrying a subject and a store link, wrapped in a system
        // chooser titled for sharing the app.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        i.putExtra(Intent.EXTRA_SUBJECT, "Aplikasi Radio Streaming");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
        return Intent.createChooser(i, "Kirim Aplikasi Ke Teman");
    }
}

package com.galrolor.peepapp;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows page-load progress in the activity's progress bar, visible while below 100 and hidden at
 * 100.
 */
final class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity webviewactivity) {
        this.activity = webviewactivity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        if (i < 100)
            activity.progressBar.setVisibility(View.VISIBLE);
        else
        if (i == 100)
            activity.progressBar.setVisibility(View.GONE);
        
        // The progress value is set on every callback, including the final one at 100.
        activity.progressBar.setProgress(i);
    }
}

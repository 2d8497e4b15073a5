/*
 * Shows the page named by the url extra in a JavaScript-enabled WebView with caching off and zoom
 * disabled, and logs a screen view named after the part of the URL following join/. Back steps
 * through the WebView history and closes the activity when none is left. Link clicks are routed by
 * prefix: sms, kakaolink and tel links go to external apps, and every other URL loads in the same
 * WebView.
 */
package com.galrolor.peepapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.withplay.comet.R;

public class WebViewActivity extends Activity
{
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		final String mURL = getIntent().getStringExtra("url");
		webView = (WebView)findViewById(R.id.WEBVIEW);
		WebSettings webSettings = webView.getSettings();
		progressBar = (ProgressBar)findViewById(R.id.PROGRESSBAR_WEBVIEW);
        
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(mURL);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new WebViewChromeClient(this));
		
		try
		{
			com.google.android.gms.analytics.Tracker tracker = ((PeepApplication)getApplication()).getTracker();
			// For example, a URL ending in join/terms gives the screen name WEBVIEW(Term)terms,
			// and a URL without join/ gives one piece and the plain name. Any exception while
			// tracking is printed, and the page stays open.
			String[] strings = mURL.split("join/");
			if(strings.length > 1)
			{
				tracker.set("&cd", "WEBVIEW(Term)"+strings[1]);
			}
			else
			{
				tracker.set("&cd", "WEBVIEW(Term)");
			}
			
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean rval = false;

		// Only the first back event is handled here; held-key repeats go to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			if(webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				// clearCache(false) clears the WebView's cache but keeps disk files.
				webView.clearCache(false);
				finish();
			}
			// The back key is consumed whether it navigated back or closed the activity.
			rval = true;
		}
		else
		{
			rval = super.onKeyDown(keyCode, event);
		}
		return rval;
	}

	private class WebClient extends WebViewClient
	{ 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Matching is by prefix. The tel check has no colon, so any URL starting with those
			// three letters opens the dialer.
			if(url.startsWith("sms:"))
			{
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				startActivity(sendIntent);
			}
			else if(url.startsWith("kakaolink:"))
			{
				Intent webViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try
				{
					startActivity(webViewIntent);
				}
				catch(ActivityNotFoundException e)
				{
					// If no app handles a kakaolink URL, the exception is printed and nothing
					// opens.
					e.printStackTrace();
				}
			}
            else if(url.startsWith("tel"))
            {  
            	Intent callIntent = new Intent(Intent.ACTION_DIAL);
            	callIntent.setData(Uri.parse(url));
            	startActivity(callIntent);
            }
            else
            {
            	// Other URLs, including http and https, load in this WebView. Returning true keeps
            	// the WebView from loading the URL itself in every branch.
            	view.loadUrl(url);
            }
            return true;
		} 
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance((Context)this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance((Context)this).reportActivityStop(this);
	}
}

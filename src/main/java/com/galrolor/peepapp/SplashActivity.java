/*
 * Launch screen that shows the app version and an animated background, initialises AppUtils,
 * resets some preferences and sends a SPLASH screen view before starting the notice check. When
 * the notice check passes and the activity is not closing, a stored user id triggers an auto-login
 * request answered by SplashLoginResultListener. With no stored id, it opens MainActivity and
 * finishes. The server notice dialog reports back through onPositive and onNegative, which either
 * finish or move on to checkVersion.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

public class SplashActivity extends BaseNoticeActivity implements ConfirmDialog.DialogListener
{
	/**
	 * Overwritten from PREFERENCE_ISFIRST in onCreate, so the initial true holds only until then.
	 */
	private boolean isFirstRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		
		((TextView)findViewById(R.id.TV_SPLASH_VERSION)).setText("v." + AppUtils.getAppVersion());
		((ImageView)findViewById(R.id.IV_SPLASH_BG)).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_right_slow));

		// AppUtils is initialised before any preference access here, and again in onResume before
		// super.onResume.
		AppUtils.init(getApplicationContext());
		isFirstRun = Preferences.getBoolean("PREFERENCE_ISFIRST", getApplicationContext());
		// Every launch resets the match-search flag to false and the timeline-tutorial flag to
		// true.
		Preferences.putBoolean("PREFERENCE_MATCH_SEARCH", false, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_TIMELINE_TUTORIAL", true, getApplicationContext());

		GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance((Context)this);
		googleAnalytics.setAppOptOut(false);

		com.google.android.gms.analytics.Tracker tracker = ((PeepApplication)getApplication()).getTracker();
		tracker.set("&cd", "SPLASH");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		// The notice check starts only after layout, preferences and tracking are set up.
		checkNotice();
	}

	@Override
	protected void onResume()
	{
		AppUtils.init(getApplicationContext());
		super.onResume();
	}

	@Override
	protected final void onNoticePassed()
	{
		getIntent();

		if(!closing){
			long autoLoginId = Preferences.getLong("PREFERENCE_USERINFO_ID", getApplicationContext());
			// A stored id of 0 is treated as no saved user and skips auto-login.
			if(autoLoginId != 0) {
				ApiClient.getInstance().requestAutoLogin(autoLoginId, new SplashLoginResultListener(this));
			}
			else {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// New intents delivered to this running activity are rebroadcast locally with their extras
		// under this action, for any registered receiver.
		Intent localIntent = new Intent("com.withplay.comet_LOCAL_INTENT");
		localIntent.putExtras(intent);
		LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(localIntent);
		super.onNewIntent(intent);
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

	@Override
	public final void onPositive(ConfirmDialog dialog)
	{
		// Only dialogs tagged DIALOG_ALERT_NOTICE_SERVER are handled; other tags are ignored.
		if(dialog.getTag().equals("DIALOG_ALERT_NOTICE_SERVER"))
		{
			// With closeFlag set, the positive button closes the dialog and the splash; otherwise
			// it moves on to the version check.
			if(closeFlag)
			{
				dialog.dismiss();
				finish();
			}
			else
			{
				checkVersion();
			}
		}
	}

	@Override
	public final void onNegative(ConfirmDialog dialog)
	{
		if(dialog.getTag().equals("DIALOG_ALERT_NOTICE_SERVER"))
		{
			// The negative choice stores the current noticeId in preferences before moving on to
			// the version check.
			Preferences.putInt("PREFERENCE_SERVER_NOTICE_ID", noticeId, getApplicationContext());
			checkVersion();
		}
	}

	@Override
	public final void onNeutral()
	{

	}
}

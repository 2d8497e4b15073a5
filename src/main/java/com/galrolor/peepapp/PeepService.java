/*
 * Runs a background service that asks ApiClient for the current user's new list as soon as it is
 * constructed, before onCreate, and on each start posts a BroadcastRunnable five seconds later on
 * its main-thread handler. ServiceDataCallback and BroadcastRunnable both receive this service,
 * and the counters and loaded flags here are package-visible to them.
 */
package com.galrolor.peepapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

public class PeepService extends Service {

	RequestInfo timelineData;
	RequestInfo notificationData;
	RequestInfo matchData;

	final Handler handler = new Handler();

	private
	int retryCount = 0;
	private int errorCount = 0;

	int pendingRequests = 0;
	boolean userInfoLoaded = false;

	boolean timelineLoaded = false;
	boolean matchesLoaded = false;

	ApiClient.ResultCallback apiListener = new ServiceDataCallback(this);

	public PeepService() {
		ApiClient api = ApiClient.getInstance();
		api.getNewList(AppUtils.getUserInfo().userId, apiListener);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		BroadcastRunnable r = new BroadcastRunnable(this);
		// Each start posts its own runnable, so several starts within five seconds queue several
		// runs.
		handler.postDelayed(r, 5000);

		// START_NOT_STICKY means Android does not restart the service after killing it unless a
		// new start request arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {



		super.onDestroy();
	}

}

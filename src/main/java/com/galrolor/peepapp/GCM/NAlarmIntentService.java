/*
 * Runs after NotifyAlarmReceiver starts it: it copies the alarm details from the intent extras
 * into package-visible fields and asks ApiClient for push info. AlarmNetworkCallback receives the
 * answer, reads these fields and retries if needed, then completes the wakeful intent and stops
 * the service using the stored intent and startId.
 */
package com.galrolor.peepapp.GCM;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.galrolor.peepapp.api.ApiClient;


public class NAlarmIntentService extends IntentService {

	public NAlarmIntentService() {
		super("NAlarmIntentService");
	}

	/**
	 * Because onStart is overridden, the work starts here, not on the IntentService worker thread;
	 * startId is kept for the callback's stopSelf.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		onHandleIntent(intent);
		this.startId = startId;
	}

	Intent intent;
	int startId;
	private int type;
	long userId;
	long uid;
	String text; // push, dialog
	long photoId; // push, dialog
	NotificationManager notificationManager;
	Bundle extras;
	int notiFlag; // 시스템 noti 가 왔을시 보여 줄 것인지 체크 0:노안보임 1:보임
	int msgType;
	private int startTime;
	private int endTime;
	String pushDate;
	String ticker;

	int retryCount = 0;

	protected static int notificationId = 1000;

	@Override
	protected void onHandleIntent(Intent intent) {
		this.intent = intent;
		extras = intent.getExtras();
		if (extras != null) {
			this.type = extras.getInt("type");
			this.notiFlag = extras.getInt("notiflag");
			this.msgType = extras.getInt("msgtype");
			this.uid = extras.getLong("uid");
			this.pushDate = extras.getString("pushdate");
			this.startTime = extras.getInt("starttime");
			this.endTime = extras.getInt("endtime");

		}
		ApiClient.getInstance().getPushInfo(this.uid, this.msgType, this.pushDate, listener);

	}

	ApiClient.ResultCallback listener = new AlarmNetworkCallback(this);

}

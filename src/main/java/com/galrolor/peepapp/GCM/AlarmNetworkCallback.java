/*
 * Handles the server's answer to the push-info request that NAlarmIntentService sends, reading and
 * writing that service's package-visible fields directly. On result code 78 with a JSON body, it
 * picks a message string from msgType. It then either forwards the alarm extras to the running UI
 * by local broadcast, or opens AlertActivity, wakes the screen and posts a system notification. A
 * null body reissues the same request through the service's listener field, so this callback can
 * run several times for one alarm.
 */
package com.galrolor.peepapp.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.galrolor.peepapp.AlertActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Init;
import com.withplay.comet.R;


import org.json.JSONException;
import org.json.JSONObject;

final class AlarmNetworkCallback implements ApiClient.ResultCallback {

	/**
	 * The service supplies the request inputs and receives the chosen text; only this class calls
	 * stopSelf on it.
	 */
	final NAlarmIntentService service;

	AlarmNetworkCallback(NAlarmIntentService service) {
		this.service = service;
	}

	@Override
	public final void onResult(int resultCode, Object result) {

		switch (resultCode) {
		// Only code 78 is handled; any other code leaves the service and its wake lock as they
		// are.
		case 78:
			if (result != null) {
				int retVal;
				try {
					// getInt throws JSONException if retVal is missing or not a number; the catch
					// below prints it, and the lines after the try still end the service.
					retVal = ((JSONObject) result).getInt("retVal");
					// Only retVal 1 with notiFlag 1 produces any output.
					if (retVal == 1) {
						String mUserPhoto = ((JSONObject) result).getString("userPhoto");

						if (service.notiFlag == 1) {

							// A msgType other than 7, 5, 6 or 2 leaves service.text unchanged; the
							// alarm service never sets it from its extras.
							if (service.msgType == 7) {
								service.text = service.getString(R.string.pushmsg_visitor);
							} else if (service.msgType == 5) {
								service.text = service.getString(R.string.pushmsg_match);
							} else if (service.msgType == 6) {
								service.text = service.getString(R.string.pushmsg_upload);
							} else if (service.msgType == 2) {
								service.text = service.getString(R.string.pushmsg_like);
							}

							// The foreground branch sends the alarm extras plus the photo URL but
							// not the chosen text.
							if (AppUtils.isAppForeground(service.getApplicationContext())) {
								Intent serviceIntent = new Intent("com.withplay.comet_LOCAL_INTENT");
								serviceIntent.putExtras(service.extras);
								serviceIntent.putExtra("userphoto", mUserPhoto);
								LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(serviceIntent);

							} else {
								Intent alert = new Intent(service, AlertActivity.class);
								alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								alert.putExtras(service.extras);
								alert.putExtra("type", service.msgType);
								alert.putExtra("userphoto", mUserPhoto);
								alert.putExtra("screenon", Init.isScreenOn(service.getApplicationContext()));
								service.startActivity(alert);
								Init.wakeScreen(service.getApplicationContext());

								int type = service.msgType;
								service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

								Intent notificationintent = new Intent(service, MainActivity.class);
								notificationintent.putExtras(service.extras);
								notificationintent.putExtra("type", type);
								notificationintent.putExtra("uid", service.uid);
								notificationintent.putExtra("userid", service.userId);
								notificationintent.putExtra("text", service.text);
								notificationintent.putExtra("photoid", service.photoId);

								Intent[] intents = new Intent[] { notificationintent };

								// The static counter is pre-incremented, so the first notification
								// uses request code and id 1001, the next 1002, and earlier
								// PendingIntents are kept apart.
								PendingIntent contentIntent = PendingIntent.getActivities(service, ++NAlarmIntentService.notificationId, intents, PendingIntent.FLAG_UPDATE_CURRENT);

								NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service);
								mBuilder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_notification_silhouette
										: R.drawable.ic_notification);
								mBuilder.setColor(service.getResources().getColor(R.color.main_color));
								mBuilder.setContentTitle(service.getResources().getString(R.string.app_name));
								mBuilder.setTicker(service.ticker);
								mBuilder.setWhen(System.currentTimeMillis());
								mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(service.text));
								mBuilder.setContentText(service.text);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
								mBuilder.setAutoCancel(true);
								// cancelAll clears every notification this app is showing,
								// including those from GCMIntentService, so only the new one
								// remains.
								service.notificationManager.cancelAll();
								service.notificationManager.notify(NAlarmIntentService.notificationId, mBuilder.build());
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Every answer, whatever it holds, releases the wake lock and stops the service.
				NotifyAlarmReceiver.completeWakefulIntent(service.intent);
				service.stopSelf(service.startId);
			} else {
				// no result: retry up to three times, then give up
				if (service.retryCount < 3) {
					service.retryCount++;
					ApiClient.getInstance().getPushInfo(service.uid, service.msgType, service.pushDate, service.listener);
				} else {
					NotifyAlarmReceiver.completeWakefulIntent(service.intent);
					service.stopSelf(service.startId);
				}
			}
			break;
		}
	}
}

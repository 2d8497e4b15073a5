/*
 * Receives GCM messages through GCMBroadcastReceiver's wakeful intent, parses the JSON in the msg
 * extra into instance fields, and decides what the user sees. A message for another user, or one
 * with type 0, is only reported to the server as an event. Type 11 system messages hand alarm data
 * to AppUtils, sign the user out on a ban, or go on to delivery for transition notices. Other
 * types raise per-category counters in Preferences. The parsed fields then go to the running UI by
 * local broadcast, or, if the notification preferences allow it, to AlertActivity and a system
 * notification built by showNotification.
 */
package com.galrolor.peepapp.GCM;

import android.app.Fragment;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.Session;
import com.galrolor.peepapp.AlertActivity;
import com.galrolor.peepapp.Fragment.ChatFragment;
import com.galrolor.peepapp.Fragment.ChatListFragment;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Init;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

public class GCMIntentService extends IntentService {

	private NotificationManager notificationManager;

	private com.google.android.gms.gcm.GoogleCloudMessaging gcm;

	/**
	 * The counter is static and shared by all instances, and it is pre-incremented before use, so
	 * ids start at 2; NAlarmIntentService keeps its own counter starting from 1000.
	 */
	protected static int notificationId = 1;

	public GCMIntentService() {
		super("GCMIntentService");
	}

	/**
	 * These fields hold the parsed payload. A key that is absent or null in the JSON keeps
	 * whatever value an earlier intent handled by the same instance left there.
	 */
	private int type;
	private long uid;
	private long userId;
	private String title;
	private String text; // push, dialog
	private long photoId; // push, dialog
	private String userPhoto;
	private long chatId;
	private int badgeId;
	private int gemStat;
	private boolean photoVisible;
	private int notiFlag; // 시스템 noti 가 왔을시 보여 줄 것인지 체크 0:노안보임 1:보임
	private int msgType;
	private int startTime;
	private int endTime;
	private String pushDate;
	private String ticker;

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
		// getMessageType separates send errors, deleted-message notices and ordinary messages; any
		// other type goes straight to completing the wakeful intent.
		String messageType = gcm.getMessageType(intent);

		if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
			if ("send_error".equals(messageType)) {
				showNotification("Send error: " + extras.toString());
			} else if ("deleted_messages".equals(messageType)) {
				showNotification("Deleted messages on server: " + extras.toString());
			} else if ("gcm".equals(messageType)) {
				title = extras.getString("title");
				String mText = extras.getString("msg", "");
				if (TextUtils.isEmpty(mText)) {
					return;
				}
				String pushText = "";
				int nType = 0;
				try {
					// Malformed JSON, or a field of the wrong type, throws here; the catch at the
					// end posts it as an event and then reaches the final completeWakefulIntent.
					JSONObject myJ = new JSONObject(mText);
					if (!myJ.isNull("type")) {
						nType = myJ.getInt("type");
						this.type = nType;
					}
					if (!myJ.isNull("uid")) {
						this.uid = myJ.getLong("uid");
					}
					if (!myJ.isNull("userid")) {
						this.userId = myJ.getLong("userid");
					}
					if (!myJ.isNull("ticker")) {
						this.ticker = myJ.getString("ticker");
					}
					if (!myJ.isNull("text")) {
						pushText = myJ.getString("text");
						this.text = pushText;
					}
					if (!myJ.isNull("chatid")) {
						this.chatId = myJ.getLong("chatid");
					}
					// The badge id is also kept in a local variable, so only a badge sent in this
					// message changes the type 1 text; this.badgeId may still hold an older value.
					int receivedBadgeId = 0;
					if (!myJ.isNull("badgeid")) {
						receivedBadgeId = myJ.getInt("badgeid");
						this.badgeId = receivedBadgeId;
					}
					if (!myJ.isNull("gemstat")) {
						this.gemStat = myJ.getInt("gemstat");
					}
					if (!myJ.isNull("photoid")) {
						this.photoId = myJ.getLong("photoid");
					}

					if (!myJ.isNull("startTime")) {
						this.startTime = myJ.getInt("startTime");
					}
					if (!myJ.isNull("endTime")) {
						this.endTime = myJ.getInt("endTime");
					}
					if (!myJ.isNull("msgType")) {
						this.msgType = myJ.getInt("msgType");
					}
					if (!myJ.isNull("pushDate")) {
						this.pushDate = myJ.getString("pushDate");
					}
					if (!myJ.isNull("notiFlag")) {
						this.notiFlag = myJ.getInt("notiFlag");
					}
					if (!myJ.isNull("userPhoto")) {
						this.userPhoto = myJ.getString("userPhoto");
					}
					if (!myJ.isNull("userPhotoBlock")) {
						// A userPhotoBlock of 1 sets photoVisible to true; any other number sets
						// it to false.
						this.photoVisible = myJ.getInt("userPhotoBlock") == 1;
					}
					// The payload must target the signed-in user and carry a nonzero type.
					// Otherwise event code 1111 is posted and nothing is shown.
					if (this.uid == AppUtils.getUserInfo().userId && this.type != 0) {

						if (11 == nType) { //시스템

							// SYS_ALARM_NOTI passes the full field set to
							// AppUtils.handleSystemBundle under lowercase keys; these are the same
							// keys NAlarmIntentService reads from its extras.
							if (pushText.equals("SYS_ALARM_NOTI")) { // 시스템 - 알람확인

								Bundle message = new Bundle();
								message.putInt("type", this.type);
								message.putLong("uid", this.uid);
								message.putLong("userid", this.userId);
								message.putString("userphoto", this.userPhoto);
								message.putString("text", this.text);
								message.putLong("photoid", this.photoId);
								message.putLong("chatid", this.chatId);
								message.putInt("badgeid", this.badgeId);
								message.putInt("gemstat", this.gemStat);
								message.putBoolean("photovisible", this.photoVisible);
								message.putInt("notiflag", this.notiFlag);
								message.putInt("msgtype", this.msgType);
								message.putInt("starttime", this.startTime);
								message.putInt("endtime", this.endTime);
								message.putString("pushdate", this.pushDate);
								// Inside this branch pushText is SYS_ALARM_NOTI, so transend is
								// always 0 here.
								message.putInt("transend", pushText.equals("SYS_TRANS_END") ? 1 : 0);
								message.putInt("pushnaya", 1);

								AppUtils.handleSystemBundle(getApplicationContext(), message);
								GCMBroadcastReceiver.completeWakefulIntent(intent);
								return;

							} else if (pushText.equals("SYSTEM_BAN")) { // 시스템 - 차단

								// On a ban, the code clears the stored user info, unregisters from
								// GCM, closes any open Facebook session and finishes the main
								// activity; an unregister failure is only printed.
								showNotification("Sorry. your account is banned.");

								AppUtils.setUserInfo(null);
								try {
									gcm.unregister();
								} catch (IOException e) {
									e.printStackTrace();
								}
								Session session = Session.getActiveSession();
								if (session != null && !session.isClosed()) {
									session.closeAndClearTokenInformation();
								}
								MainActivity.getInstance().finish();
								GCMBroadcastReceiver.completeWakefulIntent(intent);
								return;
							} else if (pushText.equals("SYS_TRANS_START") || pushText.equals("SYS_TRANS_END")) {

								// Transition notices are dropped when the stored gender value is
								// 2.
								if (AppUtils.getUserInfo().gender == 2) {
									GCMBroadcastReceiver.completeWakefulIntent(intent);
									return;
								}

								Fragment detailFrag = AppUtils.getFragmentManager().findFragmentById(R.id.container);

								// When a chat screen is on top and the app is in the foreground,
								// the payload text is replaced by the generic message string.
								if (AppUtils.isAppForeground(getApplicationContext()) && detailFrag != null
										&& (detailFrag instanceof ChatFragment || detailFrag instanceof ChatListFragment)) {
									this.text = this.getString(R.string.pushmsg_message);
								}

								// After this event is posted, control goes on to the delivery step
								// below, unlike the other system cases.
								ApiClient.getInstance().postEvent(AppUtils.getDeviceId(getApplicationContext()), 1111
									, "gcm system type11 PUSHTYPE_SYSTEM_END : nType= " + nType + "mText = " + pushText + " time = " + Calendar.getInstance().getTime() + " / " + Build.VERSION.CODENAME + " / " + Build.MODEL);
							} else { // 나머지 시스템 메세지
								ApiClient.getInstance().postEvent(AppUtils.getDeviceId(getApplicationContext()), 1111
										, "gcm system type11 error : nType= " + nType + "mText = " + pushText + " time = " + Calendar.getInstance().getTime() + " / " + Build.VERSION.CODENAME + " / " + Build.MODEL);
								return;
							}
						} else {
							if (nType == 1) {
								this.text = this.getString(R.string.pushmsg_message);
								// A type 1 message raises two counters: the new-message count here
								// and the new-chat count below.
								int count = Preferences.getInt("PREFERENCE_USERINFO_NEW_MGS_COUNT", getApplicationContext());
								Preferences.putInt("PREFERENCE_USERINFO_NEW_MGS_COUNT", ++count, getApplicationContext());
								if (receivedBadgeId != 0) {
									this.text = this.getString(R.string.phonegap_someone_gave_badge_you);
								}
							} else if (nType == 5) {
								this.text = this.getString(R.string.pushmsg_match);
							} else if (nType == 7) {
								this.text = this.getString(R.string.pushmsg_visitor);
							} else if (nType == 6) {
								this.text = this.getString(R.string.pushmsg_upload);
							}
							// Each counter is read and written back plus one, and each type raises
							// one counter: 7 visitor, 1 chat, 5 liked-you, 6 activity. Example: a
							// visitor count of 4 and a type 7 message store 5.
							int activityCount = Preferences.getInt("PREFERENCE_COUNTER_ACTIVITY", getApplicationContext());
							int visitorCount = Preferences.getInt("PREFERENCE_COUNTER_VISITOR", getApplicationContext());
							int chatCount = Preferences.getInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", getApplicationContext());
							int likedYouCount = Preferences.getInt("PREFERENCE_COUNTER_LIKEDYOU", getApplicationContext());
							if (nType == 7) {
								Preferences.putInt("PREFERENCE_COUNTER_VISITOR", ++visitorCount, getApplicationContext());
							} else if (nType == 1) {
								Preferences.putInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", ++chatCount, getApplicationContext());
							} else if (nType == 5 || nType == 6) {
								if (nType == 5) {
									Preferences.putInt("PREFERENCE_COUNTER_LIKEDYOU", ++likedYouCount, getApplicationContext());
								} else {
									Preferences.putInt("PREFERENCE_COUNTER_ACTIVITY", ++activityCount, getApplicationContext());
								}
							}
						}
						// In the foreground the data goes to the running UI by local broadcast and
						// no system notification is posted. The wake lock is released before this
						// return.
						if (AppUtils.isAppForeground(getApplicationContext())) {
							Intent serviceIntent = new Intent("com.withplay.comet_LOCAL_INTENT");
							serviceIntent.putExtra("running", 1);
							serviceIntent.putExtra("type", this.type);
							serviceIntent.putExtra("uid", this.uid);
							serviceIntent.putExtra("userid", this.userId);
							serviceIntent.putExtra("text", this.text);
							serviceIntent.putExtra("photoid", this.photoId);
							serviceIntent.putExtra("userphoto", this.userPhoto);
							serviceIntent.putExtra("chatid", this.chatId);
							serviceIntent.putExtra("badgeid", this.badgeId);
							serviceIntent.putExtra("gemstat", this.gemStat);
							serviceIntent.putExtra("photovisible", this.photoVisible);
							serviceIntent.putExtra("transend", "SYS_TRANS_END".equalsIgnoreCase(pushText) ? 1 : 0);
							serviceIntent.putExtra("pushnaya", 1);
							LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(serviceIntent);
							GCMBroadcastReceiver.completeWakefulIntent(intent);
							return;

						} else {
							boolean pushAll = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_ALL", GCMIntentService.this);
							boolean pushNewMsg = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", GCMIntentService.this);
							boolean pushNewPost = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", GCMIntentService.this);
							boolean pushLikedYouInMatch = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", GCMIntentService.this);
							boolean pushProfileVisitor = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", GCMIntentService.this);
							// Nothing is shown if the master switch is off or this type's category
							// switch is off. Types other than 1, 5, 6 and 7, such as 11, depend
							// only on the master switch.
							if (!pushAll || (nType == 1 && !pushNewMsg) || (nType == 6 && !pushNewPost)
									|| (nType == 5 && !pushLikedYouInMatch) || (nType == 7 && !pushProfileVisitor)) {
								return;
							}

							// The full-screen alert opens only for stored gender value 1 and never
							// for type 6; every message that passes the filter gets the
							// notification below.
							if (AppUtils.getUserInfo().gender == 1 && this.type != 6) {
								Intent alert = new Intent(this, AlertActivity.class);
								alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								alert.putExtra("type", this.type);
								alert.putExtra("uid", this.uid);
								alert.putExtra("userid", this.userId);
								alert.putExtra("userphoto", this.userPhoto);
								alert.putExtra("text", this.text);
								alert.putExtra("photoid", this.photoId);
								alert.putExtra("chatid", this.chatId);
								alert.putExtra("badgeid", this.badgeId);
								alert.putExtra("gemstat", this.gemStat);
								alert.putExtra("photovisible", this.photoVisible);
								alert.putExtra("screenon", Init.isScreenOn(getApplicationContext()));
								startActivity(alert);
								Init.wakeScreen(getApplicationContext());
							}
							showNotification(this.text);
						}
					} else { // 에러로그
						ApiClient.getInstance().postEvent(AppUtils.getDeviceId(getApplicationContext()), 1111
								, "gcm error : nType= " + nType + "mText = " + pushText + " time = " + Calendar.getInstance().getTime() + " / " + Build.VERSION.CODENAME + " / " + Build.MODEL);
						return;
					}
				} catch (Exception e) {
					ApiClient.getInstance().postEvent(AppUtils.getDeviceId(getApplicationContext()), 1111
							, "gcm Exception error : nType= " + nType + "mText = " + pushText + " time = " + Calendar.getInstance().getTime() + " /  " + e.getMessage() + " / " + Build.VERSION.CODENAME + " / " + Build.MODEL);
					e.printStackTrace();
				}
			}
		}
		// Reached after send errors, deleted-message notices, unrecognised message types, posted
		// notifications and caught parse failures.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void showNotification(String msg) {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// The tap intent carries the parsed fields and this.text, which can differ from msg, the
		// text shown.
		Intent notificationintent = new Intent(this, MainActivity.class);
		notificationintent.putExtra("type", this.type);
		notificationintent.putExtra("uid", this.uid);
		notificationintent.putExtra("userid", this.userId);
		notificationintent.putExtra("text", this.text);
		notificationintent.putExtra("photoid", this.photoId);
		notificationintent.putExtra("userphoto", this.userPhoto);
		notificationintent.putExtra("chatid", this.chatId);
		notificationintent.putExtra("badgeid", this.badgeId);
		notificationintent.putExtra("gemstat", this.gemStat);
		notificationintent.putExtra("photovisible", this.photoVisible);

		Intent[] intents = new Intent[] { notificationintent };

		// Pre-incrementing gives each notification a fresh request code, so FLAG_UPDATE_CURRENT
		// never overwrites the extras of an earlier notification's PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivities(this, ++notificationId, intents, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_notification_silhouette : R.drawable.ic_notification);
		mBuilder.setColor(getResources().getColor(R.color.main_color));
		mBuilder.setContentTitle(this.getResources().getString(R.string.app_name));
		mBuilder.setTicker(this.ticker);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
		mBuilder.setContentText(msg);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		mBuilder.setAutoCancel(true);
		// cancelAll runs first, so this notification replaces any earlier one from either service.
		notificationManager.cancelAll();
		notificationManager.notify(notificationId, mBuilder.build());
	}
}

/*
 * Routes push broadcasts for MainActivity. Any "pushnaya" extra other than -1 refreshes the badge
 * counts. When "running" is 1, message types and activity types are forwarded as local broadcasts
 * to the chat, chat-list or activity fragment if that fragment is in the container. Otherwise, a
 * current user with gender 1 gets an image notification for the types handled below. Nothing is
 * shown while a VipFragment or GemFragment fills the container.
 */
package com.galrolor.peepapp;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galrolor.peepapp.Fragment.ActivityFragment;
import com.galrolor.peepapp.Fragment.ChatFragment;
import com.galrolor.peepapp.Fragment.ChatListFragment;
import com.galrolor.peepapp.Fragment.GemFragment;
import com.galrolor.peepapp.Fragment.VipFragment;
import com.withplay.comet.R;

final class PushBroadcastReceiver extends BroadcastReceiver
{

	final MainActivity activity;

	PushBroadcastReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Missing extras default to -1 (false for photovisible), so an intent with no "type"
		// matches none of the alert branches.
		int running = intent.getIntExtra("running", -1);
		int alertType = intent.getIntExtra("type", -1);
		int pushnaya = intent.getIntExtra("pushnaya", -1);
		int transend = intent.getIntExtra("transend", -1);
		String userPhoto = intent.getStringExtra("userphoto");
		boolean photoVisible = intent.getBooleanExtra("photovisible", false);
		intent.getIntExtra("badgeid", -1);

		Fragment currentFragment = activity.getFragmentManager().findFragmentById(R.id.container);

		if(pushnaya != -1) {
			activity.updateBadgeCounts();
		}

		// 메시지 받으면 채팅과 시간 업데이트하는 리시버를 실행
		if(running == 1 && (alertType == 1
				|| alertType == 11)) {
			// Any exception during forwarding is printed, and execution falls through to the
			// notification checks.
			try {
				if(currentFragment instanceof ChatFragment) {
					Intent localIntent = new Intent("com.withplay.comet_LOCAL_INTENT_CHAT");
					localIntent.putExtra("newmsg", 1);
					// transend is sent as 1 only when it was exactly 1. Any other value becomes 0;
					// a missing extra, for example, arrives as -1 and is sent as 0.
					localIntent.putExtra("transend", transend == 1 ? 1 : 0);
					LocalBroadcastManager.getInstance(activity.appContext).sendBroadcast(localIntent);
					return;
				}
				else if(currentFragment instanceof ChatListFragment) {
					Intent localIntent = new Intent("com.withplay.comet_LOCAL_INTENT_CHATLIST");
					localIntent.putExtra("newmsg", 1);
					localIntent.putExtra("transend", transend == 1 ? 1 : 0);
					LocalBroadcastManager.getInstance(activity.appContext).sendBroadcast(localIntent);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(running == 1 && (alertType == 5 || alertType == 6
				|| alertType == 7)) {
			// For types 5, 6 and 7, the activity fragment gets a local broadcast but still falls
			// through to a possible notification. On the chat screen, these types are dropped.
			if(currentFragment instanceof ActivityFragment) {
				Intent localIntent = new Intent("com.withplay.comet_LOCAL_INTENT_ACTIVITY");
				localIntent.putExtra("newmsg", 1);
				LocalBroadcastManager.getInstance(activity.appContext).sendBroadcast(localIntent);
			} else if(currentFragment instanceof ChatFragment) {

				return;
			}
		}

		if(currentFragment instanceof VipFragment || currentFragment instanceof GemFragment) {
			return;
		}

		// Only types 1, 11, 5 and 7 produce a notification, each with its own message string; type
		// 6 never does.
		if(activity.currentUser != null && activity.currentUser.gender == 1) {
			if(alertType == 1 || alertType == 11) {
				String message = activity.getString(R.string.pushmsg_message);
				MainActivity.showNotificationImage(activity, alertType, message, intent, userPhoto, photoVisible);
			} else if(alertType == 5) {
				String message = activity.getString(R.string.pushmsg_match);
				MainActivity.showNotificationImage(activity, alertType, message, intent, userPhoto, photoVisible);
			} else if(alertType == 7) {
				String message = activity.getString(R.string.pushmsg_visitor);
				MainActivity.showNotificationImage(activity, alertType, message, intent, userPhoto, photoVisible);
			}
		}
	}
}

/*
 * Sends up to three local broadcasts, one per run, for the follower, visitor and chat entries that
 * ServiceDataCallback stores on PeepService, and then stops the service. Each stage sets its own
 * flag before it checks its data. A stage whose data is still null is therefore passed over, and
 * the next stage is tried one second later.
 */
package com.galrolor.peepapp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galrolor.peepapp.Data.PushInfo;
import com.galrolor.peepapp.util.AppUtils;

final class BroadcastRunnable implements Runnable {
	final PeepService service;

	BroadcastRunnable(PeepService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		
		// Without a network the run returns without reposting, so no later stage runs.
		if(!AppUtils.isNetworkAvailable(service.getApplicationContext())) {
			return;
		}
		
		PushInfo data = new PushInfo();
		
		// Example: if notificationData is null, run two sets timelineLoaded and reposts after 1 s,
		// so run three sends the chat entry (type 1) and stops the service.
		if(!service.userInfoLoaded) {
			service.userInfoLoaded = true;
			if(service.timelineData == null) {
				service.handler.postDelayed(this, 1000L);
				return;
			}
		
			data.pushType = 5;
			data.pushUserId = service.timelineData.userId;
			data.pushTitle = service.timelineData.userPhoto;
			data.pushEnabled = service.timelineData.isFollowing;
		} else if(!service.timelineLoaded) {
			
			service.timelineLoaded = true;
			if(service.notificationData == null) {
				service.handler.postDelayed(this, 1000L);
				return;
			}
		
			data.pushType = 7;
			data.pushUserId = service.notificationData.userId;
			data.pushTitle = service.notificationData.userPhoto;
			data.pushEnabled = service.notificationData.isFollowing;
		} else if(!service.matchesLoaded) {
			service.matchesLoaded = true;
			if(service.matchData == null) {
				return;
			}
			
			data.pushType = 1;
			data.pushUserId = service.matchData.userId;
			data.pushTitle = service.matchData.userPhoto;
			data.pushEnabled = service.matchData.isFollowing;
		}
		
		Intent intent = new Intent("com.withplay.comet_LOCAL_INTENT");
		intent.putExtra("running", 1);
		intent.putExtra("type", data.pushType);
		intent.putExtra("userid", data.pushUserId);
		intent.putExtra("userphoto", data.pushTitle);
		intent.putExtra("photovisible", data.pushEnabled);
		
		LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
		if(service.userInfoLoaded && service.timelineLoaded && service.matchesLoaded) {
			intent = new Intent(service.getApplicationContext(), PeepService.class);
			service.stopService(intent);
		} else {
			service.handler.postDelayed(this, 60000L);
		}
		
	}
}

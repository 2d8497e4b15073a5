/*
 * Receives the new-list reply (code 75) for PeepService. A map reply fills the follower, visitor
 * and chat fields that BroadcastRunnable reads. A null reply requests getNewList again.
 */
package com.galrolor.peepapp;

import android.content.Intent;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import java.util.HashMap;

final class ServiceDataCallback implements ApiClient.ResultCallback {
	final PeepService service;

	ServiceDataCallback(PeepService service) {
		this.service = service;
	}

	@Override
	public final void onResult(int responseCode, Object response) {
		if(responseCode == 75) {
			if(response == null) {
				// Give up after more than three retries
				if(service.pendingRequests > 3) {
					
					service.stopService(new Intent(service.getApplicationContext(), PeepService.class));
					return;
				}			
				// If pendingRequests starts at 0, null replies at counts 0 to 3 each retry, and
				// the fifth null reply stops the service.
				service.pendingRequests++;
				ApiClient.getInstance().getNewList(AppUtils.getUserInfo().userId, service.apiListener);
				
			} else {
				
				HashMap<String, RequestInfo> data = (HashMap<String, RequestInfo>)response;
				// A key that is absent from the map leaves its field null, and BroadcastRunnable
				// then skips that stage.
				service.timelineData = data.get("follower");
				service.notificationData = data.get("visitor");
				service.matchData = data.get("chat");			
			}
		}
	}
}

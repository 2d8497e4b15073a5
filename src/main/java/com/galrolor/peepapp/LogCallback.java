/*
 * Handles result code 36 only: it unboxes the Integer in data and builds a string that frames it
 * between rows of equals signs; any other code is ignored.
 */
package com.galrolor.peepapp;

import com.galrolor.peepapp.api.ApiClient;

final class LogCallback implements ApiClient.ResultCallback {
	final MainActivity activity;

	LogCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int param, Object data) {
		if(param == 36) {
			int retValue = ((Integer)data).intValue();
			
			new StringBuilder().append("================================  ")
			                   .append(retValue)
			                   .append("  ========================================================")
			                   .toString();
		}
	}
}

/*
 * Runs GCM registration off the UI thread as an AsyncTask; doInBackground calls registerGcm, which
 * blocks on the network. On success the ID is stored on the activity and through
 * storeRegistrationId, then reported via notifyItemAction(500, 501, id). An IOException is instead
 * sent as event 1124, with the error message, the build code name and the device model.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import java.io.IOException;
import java.util.Calendar;

final class GcmRegisterTask extends AsyncTask {
	final MainActivity activity;
	
	final Context context;

	GcmRegisterTask(MainActivity activity, Context context) {
		super();
		this.activity = activity;
		
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return registerGcm();
	}

	@Override
	protected final void onPostExecute(Object result) {
	
	}

	private String registerGcm() {
		String msg = "";
		
			try {
				// The GoogleCloudMessaging instance is created only once and is kept on the
				// activity for later calls.
				if (activity.gcm == null) {
					activity.gcm = GoogleCloudMessaging.getInstance(context);
				}

				activity.regId = activity.gcm.register("YOUR_GCM_SENDER_ID");
				msg = "Device registered, registration ID=" + activity.regId;
				
				MainActivity.storeRegistrationId(context, activity.regId);
				activity.notifyItemAction(500, 501, activity.regId);

			} catch (IOException ex) {
				msg = "Error :" + ex.getMessage();
				
				ApiClient.getInstance().postEvent(AppUtils.getDeviceId(activity.getApplicationContext()), 1124, "GCM Regist Exception : msg = "+msg+" time = "+ Calendar.getInstance().getTime()+" / "+Build.VERSION.CODENAME+" / "+Build.MODEL);
				
			}
			return msg;
	}
}

/*
 * Handles two server replies during sign-up: code 16 carries the registration result and code 3 a
 * login result. On retVal 1 the new user id is saved to preferences and requestLogin is sent with
 * the entered email and password. retVals 3, 4 and 5 show a toast and hide the progress. A login
 * reply that holds a UserInfo clears the stored liked-photo entries and saves the user. It then
 * opens the intent from getNextIntent and finishes this screen.
 */
package com.galrolor.peepapp;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistResponseCallback implements ApiClient.ResultCallback {
	final RegistUserActivity activity;

	RegistResponseCallback(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, Object ret) {
		if(code==16) {
		    if(ret != null) {
		      try {
		        JSONObject json = (JSONObject)ret;
		        int resultValue = json.getInt("retVal");
		        String sUserId = "";

		        // retVal values other than 1, 3, 4 and 5 fall through with no toast and no change
		        // to the progress indicator.
		        if(resultValue == 1 /* SUCCESS */) {
		          
		          Tracker tracker = ((PeepApplication)activity.getApplication()).getTracker();
		          tracker.set("&cd", "REGISTUSER:COMPLETED");
		          tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		          

		          sUserId = String.valueOf(json.getString("id"));
		          Preferences.putLong("PREFERENCE_USERINFO_ID", Long.parseLong(sUserId), activity.context);		          
		          ApiClient.getInstance().requestLogin(activity.email, activity.password, activity.registerCallback);
		        } else if (resultValue == 4 /* FACEBOOK USER */) {
		          AppUtils.showToast(activity.context, activity.getString(R.string.login_use_facebook), Toast.LENGTH_SHORT);
		          activity.showProgress(false);
		        } else if (resultValue == 3 /* EXISTING EMAIL */) {
		          AppUtils.showToast(activity.context, activity.getString(R.string.login_use_email_again), Toast.LENGTH_SHORT);
		          activity.showProgress(false);
		        } else if (resultValue == 5 /* BLOCKED DEVICE */) {
		          
		          AppUtils.showToast(activity.context, "This device is banned Device.", Toast.LENGTH_SHORT);
		          activity.showProgress(false);
		        }

		      } catch(JSONException e) {
		        e.printStackTrace();
		      }
		    }
		  } else if(code==3) {
		    // The keyboard is hidden first, whether the login succeeded or failed.
		    View view = activity.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getView();
		    InputMethodManager imm = (InputMethodManager)activity.getSystemService(RegistUserActivity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		    if(ret != null) {
		      
		      // Liked photos are stored as numbered keys plus a count. With a count of 3 this
		      // removes PREFERENCE_LIKED_PHOTO0 through PREFERENCE_LIKED_PHOTO2, and then the
		      // count is reset to 0.
		      int successCount = Preferences.getInt("PREFERENCE_LIKED_PHOTO_COUNT", activity.context);
		      for(int i = 0; i<successCount; i++) {
		         Preferences.remove("PREFERENCE_LIKED_PHOTO"+String.valueOf(i), activity.context);
		      }
		      
		      Preferences.putInt("PREFERENCE_LIKED_PHOTO_COUNT", 0,  activity.context);
		      

		      // ret is cast to UserInfo, so a non-null login result of any other type throws
		      // ClassCastException, which is not caught here.
		      UserInfo userInfo = (UserInfo)ret;
		      AppUtils.saveUserInfo(userInfo);

			  
			  Intent intent = activity.getNextIntent(userInfo);
			  activity.startActivity(intent);
			  activity.finish();
			  activity.showProgress(false);
			  
		    } else {
		      AppUtils.showToast(activity.context, "Login failed.", Toast.LENGTH_SHORT);
		      activity.showProgress(false);
		    }
		  }
	}
}

/*
 * Routes the user after the splash login call. Result code 1 saves the user and opens
 * DetailInfoInputActivity when profileUpdateFlag is 0, or MainActivity otherwise, carrying the
 * splash intent's extras. Any other code opens LoginActivity, with a ban toast for code 5; the
 * splash screen is finished on both paths.
 */
package com.galrolor.peepapp;

import android.content.Intent;
import android.widget.Toast;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

 final class SplashLoginResultListener implements ApiClient.ResultCallback {

    final SplashActivity activity;

    SplashLoginResultListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    @Override
    public final void onResult(int apiId, Object data) {
        // Null data would throw a NullPointerException at the resultCode read below.
        UserInfo userInfo = (UserInfo)data;
        if (userInfo.resultCode == 1) {
            AppUtils.saveUserInfo(userInfo );
            userInfo.toString();
            Intent intent = new Intent();
            // Copies the extras of the intent that launched the splash screen so the next screen
            // receives them.
            intent.putExtras(activity.getIntent());
            if (userInfo.profileUpdateFlag == 0) {
                intent.setClass(activity.getApplicationContext(), DetailInfoInputActivity.class);
            } else {
                intent.setClass(activity.getApplicationContext(), MainActivity.class);
            }
            activity.startActivity(intent);
            // Finishing removes the splash screen from the back stack.
            activity.finish();
        } else {
            if (userInfo.resultCode == 5) {
                AppUtils.showToast(activity.getApplicationContext(), "Sorry. Your account is banned.", Toast.LENGTH_SHORT);
            }
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }
}

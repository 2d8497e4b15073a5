/*
 * Finishes a login request. It first hides the keyboard. On resultCode 1 it stores the UserInfo
 * and opens DetailInfoInputActivity when profileUpdateFlag is 0, or MainActivity otherwise. Any
 * other result sends the user back to SplashActivity. The login screen is finished in every case.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class LoginResultCallback implements ApiClient.ResultCallback {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final int category, final Object data) {

        final UserInfo userInfo = (UserInfo) data;
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // The keyboard is hidden before any screen switch, using the window token of the email
        // field.
        imm.hideSoftInputFromWindow(activity
                .aq
                .id(R.id.ED_LOGIN_EMAIL)
                .getView()
                .getWindowToken(), 0);

        if (userInfo.resultCode == 1) {

            // success
            AppUtils.saveUserInfo(userInfo);
            
            Intent intent = new Intent();
            // Copying the current intent's extras forwards whatever the login screen was started
            // with to the next screen.
            intent.putExtras(activity
                    .getIntent());

            // SaveResultCallback sets the stored flag to 2 once the detail input has been saved.
            if (userInfo.profileUpdateFlag == 0) {
                intent.setClass(activity
                        .getApplicationContext(),
                        DetailInfoInputActivity.class);
            } else {
                intent.setClass(activity
                        .getApplicationContext(),
                        MainActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();

        } else {
            // fail
            Intent intent = new Intent(
                    activity.getApplicationContext(), SplashActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}

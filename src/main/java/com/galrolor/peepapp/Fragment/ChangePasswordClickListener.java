/*
 * Validates the two password fields when the OK button is tapped. If they pass, it posts the new
 * password to the profile endpoint, and the response is routed through PostInfoCallback to the
 * fragment's apiCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PostInfoCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ChangePasswordClickListener implements View.OnClickListener {
	
	final ChangePasswordFragment fragment;
	
	ChangePasswordClickListener(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String password = fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD).getText().toString();
        String confirm = fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).getText().toString();

        // Checks run in order and stop at the first failure, each showing a toast: first either
        // field empty, then a password shorter than 8 characters, then a mismatch.
        if (AppUtils.isEmpty(password) || AppUtils.isEmpty(confirm)) {
        	AppUtils.showToast(fragment.context, fragment.getString(R.string.common_pwd_char), Toast.LENGTH_SHORT);
        	return;
        }
        // Only password is measured; confirm must equal it to get further, so it has the same
        // length. For example, abc1234 (7 characters) is rejected and abc12345 passes this check.
        if (password.length() < 8) {
        	AppUtils.showToast(fragment.context, fragment.getString(R.string.common_pwd_char), Toast.LENGTH_SHORT);
        	return;
        }
        if (!password.equals(confirm)) {
        	AppUtils.showToast(fragment.context, fragment.getString(R.string.common_no_match_pwd), Toast.LENGTH_SHORT);
        } else {
        	// The POST carries userId, the confirm text as userPasswd, and the app version. The
        	// button's selected state set by the text watcher is not consulted, so these checks
        	// are the only gate.
        	ApiClient client = ApiClient.getInstance();
        	long userId = fragment.userId;
        	ApiClient.ResultCallback callback = fragment.apiCallback;
        	Map<String, Object> params = new HashMap<>();
        	params.put("userId", userId);
        	params.put("userName", "");
        	params.put("userPasswd", confirm);
        	params.put("appVer", AppUtils.getAppVersion());
        	client.queryClient.ajax(ApiClient.SERVER_ADDR + "/profile/postInfo/", params, JSONObject.class,
        	        new PostInfoCallback(client, callback));
        }
	}
}

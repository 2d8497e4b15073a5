/*
 * Builds the settings screen and carries out its account actions. onCreateView caches the user id
 * and context and routes each row tap to SettingRowClickListener, which calls back into
 * sendContactMail, logout or the delete-account confirm dialog. This fragment is that dialog's
 * listener, and onPositive posts the delete request whose result reaches DeleteAccountCallback and
 * then logout(false). Navigation to other screens goes through adapterCallback, which onAttach
 * requires the host activity to provide.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.facebook.Session;
import com.galrolor.peepapp.LoginActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.LogoutCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SettingFragment extends ActionBarFragment implements ConfirmDialog.DialogListener {
	
	private AQuery aq;
	
	/**
	 * Application context set in onCreateView; the listeners read it, so it is null until a view
	 * has been created.
	 */
	Context context;
	
	/**
	 * Current user's id, copied from AppUtils.getUserInfo() in onCreateView and sent with both the
	 * logout and delete requests.
	 */
	long userId;
	
	private View.OnClickListener rowClickListener = new SettingRowClickListener(this);
	private View.OnClickListener changePasswordListener = new ChangePasswordClickListener2(this);
	
	/**
	 * Starts an ACTION_SEND intent addressed to the app's contact address, prefilled with device
	 * and app details so a message carries its environment.
	 */
	void sendContactMail() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		String[] receiver = new String[1];
		receiver[0] = PeepApplication.CONTACT_EMAIL;
		sendIntent.setType("plaine/text");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, receiver);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		// If gathering any device detail throws, the body is left out but the mail intent is still
		// started.
		try {
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Device Model : " + AppUtils.getDeviceModel() + "\n"
								+ "Android Version : " + AppUtils.getAndroidVersion() + "\n" 
								+ "AppVersion : " + AppUtils.getAppVersion() + "\n" + "Device ID : " + AppUtils.getDeviceId(context)
								+ "\n" + "OS Sdk : " + AppUtils.getOsSdk()
								+ "\n===================================================\n\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(sendIntent);
	}
	
	// clears the local session, optionally tells the server, and returns to the login screen
	void logout(boolean notifyServer) {
		// Removes every entry in the "com.withplay.comet" preferences file; apply() writes it
		// asynchronously.
		final SharedPreferences.Editor e = context.getSharedPreferences("com.withplay.comet", Context.MODE_PRIVATE).edit();
		e.clear();
		e.apply();
		
		AppUtils.setUserInfo(null);
		
		// The logout row calls with true; the delete-account result calls with false.
		if(notifyServer)
		{
			ApiClient apiClient = ApiClient.getInstance();
			Map<String, Object> params = new HashMap<>();
			// The userId field is untouched by the clearing above, so the request still names the
			// account being logged out.
			params.put("userId", userId);
			params.put("appVer", AppUtils.getAppVersion());
			apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/login/postLogout/", params, JSONObject.class,
					new LogoutCallback(apiClient));
		}
			
		// Also ends any active Facebook session and clears its token information.
		final Session session = Session.getActiveSession();
		if(!session.isClosed())
			session.closeAndClearTokenInformation();
		
		final Intent loginIntent = new Intent(context, LoginActivity.class);
		startActivity(loginIntent);
		// The login screen is started before the main activity is finished, so a screen is already
		// on the way when the main one closes.
		MainActivity.getInstance().finish();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		tracker = ((PeepApplication) this.getActivity().getApplication()).getTracker();
		tracker.set("&cd", "SETTING");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Only the layout and AQuery are created once; everything below reruns on each view
		// creation so the account details are refreshed.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.layout_setting, container, false);
			aq = new AQuery(this.getActivity(), rootView);
		}
		
		UserInfo userInfo = AppUtils.getUserInfo();
		
		this.context = getActivity().getApplicationContext();
		this.userId = userInfo.userId;
		
		aq.id(R.id.RL_SETTING_NOTIFICATIONS).clicked(rowClickListener);
		aq.id(R.id.RL_SETTING_BLOCKED_USER).clicked(rowClickListener);
		aq.id(R.id.RL_SETTING_CONTACTUS).clicked(rowClickListener);
		aq.id(R.id.RL_SETTING_LOGOUT).clicked(rowClickListener);
		aq.id(R.id.RL_SETTING_DELETE_ACCOUNT).clicked(rowClickListener);
		aq.id(R.id.RL_SETTING_MEMBERSHIP).clicked(rowClickListener);
		aq.id(R.id.RL_SETTING_OPENLICENSE).clicked(rowClickListener);
		
		userInfo.toString();
		
		String fbId = userInfo.facebookId;
		
		// Without a Facebook id (empty or "0") the change-password row is shown and wired;
		// otherwise it is hidden. The email text is set in both branches.
		if(AppUtils.isEmpty(fbId) || "0".equals(fbId))
		{
			aq.id(R.id.TV_SETTING_ACCOUNT).text(userInfo.email);
			
			aq.id(R.id.RL_SETTING_CHANGE_PASSWORD).visibility(View.VISIBLE);
			aq.id(R.id.RL_SETTING_CHANGE_PASSWORD).enabled(true).clicked(changePasswordListener);
		}
		else {
			aq.id(R.id.TV_SETTING_ACCOUNT).text(userInfo.email);
			aq.id(R.id.RL_SETTING_CHANGE_PASSWORD).visibility(View.GONE);
		}
		
		// vip == 1 relabels the membership row, and gender == 2 hides that row entirely.
		if(userInfo.vip == 1)
			aq.id(R.id.TV_SETTING_MEMBERSHIP).text(R.string.peepvip_title);
		
		if(userInfo.gender == 2)
			aq.id(R.id.RL_SETTING_MEMBERSHIP).visibility(View.GONE);
		
		setupToolbar(100004, ContentTypes.ContentType.Text, context.getString(R.string.index_settings_title));
		
		return rootView;
	}

	@Override
	public final void onPositive(ConfirmDialog dialog) {
		
		// The tag given to show() tells which dialog was confirmed; only "DIALOG_ACCOUNT_DELETE"
		// triggers a request.
		String dialogTag = dialog.getTag();
		
		if(dialogTag.equals("MAX_CHAT_ROOM"))
		{}
		else if(dialogTag.equals("DIALOG_ACCOUNT_DELETE"))
		{
			ApiClient apiClient = ApiClient.getInstance();
			DeleteAccountCallback deleteCallback = new DeleteAccountCallback(this);
			Map<String, Object> params = new HashMap<>();
			params.put("userId", userId);
			params.put("appVer", AppUtils.getAppVersion());
			// The API-side DeleteAccountCallback wraps this fragment's own callback, which logs
			// out when the result is 1.
			apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/login/postDeleteAccount/", params, JSONObject.class,
					new com.galrolor.peepapp.api.DeleteAccountCallback(apiClient, deleteCallback));
		}
		else if(dialogTag.equals("OPEN"))
			;
		
		// Every tag, including unknown ones, dismisses the dialog.
		dialog.dismiss();
	}

	@Override
	public final void onNegative(ConfirmDialog dialog) {}

	@Override
	public final void onNeutral() {}
	
	public SettingFragment() {}
	
	/**
	 * Fails with a ClassCastException at attach time if the host activity does not implement
	 * AdapterCallback, which the row listeners use for navigation.
	 */
	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			this.adapterCallback = (AdapterCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}
}

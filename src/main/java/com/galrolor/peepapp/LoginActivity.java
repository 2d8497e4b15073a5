/*
 * Runs the login screen, which offers email and password login, Facebook login, sign-up and a
 * lost-password request, and tries automatic login when a user id is stored. Server replies come
 * back to onResult, keyed by request code. A successful outcome goes through
 * applyDefaultPreferences, which resets local settings and sends one more auto-login request,
 * while a failure goes through showLoginError. The Facebook session is created or restored in
 * onCreate, receives sessionCallback only between onResume and onPause, and is saved in
 * onSaveInstanceState. Dialogs shown here report their OK button back to onPositive, which tells
 * them apart by fragment tag.
 */
package com.galrolor.peepapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PostLostPasswordCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.dialogs.ConfirmDialog.AlertDialogBuilder;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements View.OnClickListener, ConfirmDialog.DialogListener, ConfirmDialog.DialogResultListener, ApiClient.ResultCallback {

	/**
	 * Filled from the two input fields only when the login button is tapped, then passed to
	 * requestLogin.
	 */
	private String email;
	private String password;

	/**
	 * These codes are compared with UserInfo.resultCode: 1 means success in onResult, and 2 to 7
	 * each choose a message in showLoginError.
	 */
	private final int resultSuccess = 1;
	private final int resultUnknownError = 2;
	private final int resultEmailOkJoin = 3;
	private final int resultNoMatchPassword = 4;
	private final int resultFacebookLogin = 5;
	private final int resultUnderage = 6;
	private final int resultBanned = 7;

	AQuery aq;
	/**
	 * Holds the user being logged in or joined. The join and Facebook-login steps in onResult read
	 * its facebookId, and replies with request code 3 or 17 replace it.
	 */
	UserInfo userInfo = new UserInfo();

	// facebook variables
	private boolean facebookPermissionRequested = false;
	/**
	 * Filled with three read permissions in onCreate and used both to open the session and to
	 * check the granted permissions in FacebookSessionCallback.
	 */
	private List<String> facebookPermissions = new ArrayList<String>();
	/**
	 * A single instance, so the same callback object that onResume adds is the one onPause
	 * removes.
	 */
	private Session.StatusCallback sessionCallback = new FacebookSessionCallback();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 앱 서명 해시 계산
		try {
			final PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signatur : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signatur.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}


		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);

		Preferences.putBoolean("PREFERENCE_TIMELINE_TUTORIAL", true, getApplicationContext());
		// 페이스북 초기화
		facebookPermissions.add("public_profile");
		facebookPermissions.add("email");
		facebookPermissions.add("user_birthday");

		// The session is set up only when none is active yet: it is restored from the saved state
		// if possible, otherwise created fresh, and then made the active one, so later code can
		// always call getActiveSession.
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, sessionCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// A session created from a cached token is opened right away with the same
			// permissions, so a returning Facebook user reaches sessionCallback without tapping
			// anything.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setPermissions(facebookPermissions)
						.setCallback(sessionCallback));
			}
		}

		aq = new AQuery(this);


		// 로그인 화면 배경 이미지
		DisplayMetrics metrics = new DisplayMetrics();
		// The background is scaled to the full display size in pixels, for example 1080 by 1920,
		// before it is blurred, so the blur works on the final size.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_bg);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		bitmap = AppUtils.blurBitmap(this, bitmap, 10);
		((ImageView) findViewById(R.id.IV_LOGIN_BG)).setImageBitmap(bitmap);

		// The login button starts unselected; the two TextWatchers below set it selected only
		// while both fields hold text.
		aq.id(R.id.BTN_LOGIN_LOGIN).getView().setSelected(false);
		aq.id(R.id.BTN_LOGIN_LOGIN).clicked(this);
		aq.id(R.id.TV_LOGIN_SIGNUP).clicked(this);
		aq.id(R.id.BTN_LOGIN_FACEBOOK).clicked(this);
		aq.id(R.id.TV_LOGIN_LOSTPASSWD).clicked(this);
		aq.id(R.id.ED_LOGIN_PASSWD).getEditText().setOnEditorActionListener(new PasswordEditorActionListener(this));
		aq.id(R.id.ED_LOGIN_EMAIL).getEditText().addTextChangedListener(emailWatcher);
		aq.id(R.id.ED_LOGIN_PASSWD).getEditText().addTextChangedListener(passwordWatcher);

		// 만일 회원인 경우는 자동으로 로그인을 해준다.
		long userId = Preferences.getLong("PREFERENCE_USERINFO_ID", getApplicationContext());
		// A stored id of 0 means no saved user, so auto-login is skipped; the reply arrives in
		// onResult because this activity is the callback.
		if (userId != 0L){
			ApiClient.getInstance().requestAutoLogin(userId, this);
		}

		// 구글 애널리틱스 추가
		Tracker mTracker = ((PeepApplication)getApplication()).getTracker();
		// Setting the screen name on the tracker makes this screen-view hit, and later hits from
		// the same tracker, report as LOGIN.
		mTracker.set("&cd", "LOGIN");
		mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onResume() {
		// onCreate has already made sure an active session exists, so the callback can be attached
		// without a null check.
		super.onResume();

		// 페이스북 콜백을 추가한다
		Session.getActiveSession().addCallback(sessionCallback);

	}

	@Override
	protected void onPause() {
		// Removing the callback here means session changes are handled only while this screen is
		// in the foreground.
		super.onPause();

		// 페이스북 콜백을 제거한다
		Session.getActiveSession().removeCallback(sessionCallback);
	}

	private TextWatcher emailWatcher = new TextWatcher() {


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// s is the email text, so it is checked together with the password field; for example,
			// "a" with an empty password leaves the button unselected.
			if (s.length() > 0 && aq.id(R.id.ED_LOGIN_PASSWD).getText().length() > 0) {
				aq.id(R.id.BTN_LOGIN_LOGIN).getView().setSelected(true);
			} else {
				aq.id(R.id.BTN_LOGIN_LOGIN).getView().setSelected(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher passwordWatcher = new TextWatcher() {


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same rule as emailWatcher with the roles swapped: s is the password and the email
			// field is read back.
			if (s.length() > 0 && aq.id(R.id.ED_LOGIN_EMAIL).getText().length() > 0) {
				aq.id(R.id.BTN_LOGIN_LOGIN).getView().setSelected(true);
			} else {
				aq.id(R.id.BTN_LOGIN_LOGIN).getView().setSelected(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		// Every click clears the stored liked-photo count before the switch runs, whichever view
		// was tapped.
		int id = v.getId();

		// 로그인 전에 사진 좋아요 개수를 지운다.
		Preferences.remove("PREFERENCE_LIKED_PHOTO_COUNT", getApplicationContext());

		switch (id) {
			case R.id.BTN_LOGIN_LOGIN:
				email = aq.id(R.id.ED_LOGIN_EMAIL).getText().toString();
				password = aq.id(R.id.ED_LOGIN_PASSWD).getText().toString();

				// The request is sent only when both fields are non-empty; otherwise a short toast
				// asks for input.
				if (email != null && email.length() > 0 && password != null && password.length() > 0) {
					ApiClient.getInstance().requestLogin(email, password, this);
				} else {
					AppUtils.showToast(this, getString(R.string.toast_popup_txt_ask_input_value), Toast.LENGTH_SHORT);
				}

				break;

			case R.id.TV_LOGIN_LOSTPASSWD:
				// The "customView" listener makes the dialog use createCustomView for its body,
				// and OK returns to onPositive under the tag DIALOG_LOSTPASSWORD.
				AlertDialogBuilder lostPasswordDialog = new AlertDialogBuilder(getApplicationContext());
				lostPasswordDialog.setTitle(R.string.login_find_email_alert);
				lostPasswordDialog.setMessage(R.string.login_send_email);
				lostPasswordDialog.setListener("customView", this);
				lostPasswordDialog.setPositiveButton(R.string.btn_ok, this);


				lostPasswordDialog.show(getFragmentManager(), "DIALOG_LOSTPASSWORD");
				break;

			case R.id.TV_LOGIN_SIGNUP:
				Intent joinIntent = new Intent();
				joinIntent.setClass(getApplicationContext(), RegistUserActivity.class);
				startActivity(joinIntent);
				// This screen is closed after opening sign-up, so going back from sign-up does not
				// return here.
				finish();

				Tracker mTracker = ((PeepApplication)getApplication()).getTracker();
				mTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("CAT_REGISTERAUSER").setAction("ACTION_CLICK").build());
				break;
			case R.id.BTN_LOGIN_FACEBOOK:

				Session session = Session.getActiveSession();

				// The button toggles: an open session is logged out, otherwise Facebook login
				// starts, first through the tutorial while PREFERENCE_ISFIRST reads false.
				if (session.isOpened()) {
					logoutFacebook();
				} else if (!Preferences.getBoolean("PREFERENCE_ISFIRST", getApplicationContext())) {
					// Request code 999 and the BUNDLE_FACEBOOK extra let onActivityResult continue
					// to connectFacebook once the tutorial returns RESULT_OK.
					startActivityForResult(new Intent(this, TutorialActivity.class).putExtra("BUNDLE_RESETTUTORIAL", true).putExtra("BUNDLE_FACEBOOK", true), 999);
				} else {
					connectFacebook();
				}
				break;
		}
	}

	@Override
	public final View createCustomView() {
		LayoutInflater i = getLayoutInflater();
		View v = i.inflate(R.layout.layout_lostpasswd, null);

		return v;


	}

	@Override
	public final void onPositive(ConfirmDialog f) {
		// The dialog's fragment tag decides the action, and tags not listed here, such as the
		// underage alert's, do nothing.
		String Tag = f.getTag();
		if (Tag.equals("DIALOG_LOSTPASSWORD")) {
			Dialog dialog = f.getDialog();

			// The email is taken from the dialog's own field, not from the login screen's email
			// field, and is sent as typed.
			String email = ((EditText) dialog.findViewById(R.id.ET_LOSTPASSWD_EMAIL)).getText().toString();

			ApiClient api = ApiClient.getInstance();
			FindEmailResultCallback callback = new FindEmailResultCallback(this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("email", email);
			params.put("appVer", AppUtils.getAppVersion());
			// The request is sent straight through api.queryClient rather than through an ApiClient method.
			// PostLostPasswordCallback forwards the result to FindEmailResultCallback.
			api.queryClient.ajax(ApiClient.SERVER_ADDR + "/login/postLostPasswd/", params, JSONObject.class,
					new PostLostPasswordCallback(api, callback));
		} else if (Tag.equals("SEND")) {

		} else if (Tag.equals("DIALOG_FACEBOOK_PERMISSION")) {
			Session session = Session.getActiveSession();
			facebookPermissionRequested = true;
			// The read permissions in facebookPermissions are requested again, one entry each.
			session.requestNewReadPermissions(new Session.NewPermissionsRequest(this, facebookPermissions));
		}
	}

	@Override
	public final void onNegative(ConfirmDialog f) {

	}

	@Override
	public final void onNeutral() {

	}


	/**
	 * Run after a successful login or join: it turns on every push and notification setting, marks
	 * PREFERENCE_ISFIRST so the Facebook button skips the tutorial later, and resets the
	 * liked-photo count to 0.
	 */
	private void applyDefaultPreferences(UserInfo info) {
		// 유저 선호정보 셋팅

		// PUSH NOTITFICATION
		Preferences.putBoolean("PREFERENCE_USERINFO_PUSH_STATUS_1", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_USERINFO_PUSH_STATUS_2", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_USERINFO_PUSH_STATUS_3", true, getApplicationContext());

		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_ALL", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKE_ON_YOUR_PHOTO", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_COMMENT_ON_MY_PHOTO", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", true, getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", true, getApplicationContext());

		Preferences.putBoolean("PREFERENCE_ISFIRST", true, getApplicationContext());

		// 사진들의 좋아요 정보 값 초기화
		Preferences.putInt("PREFERENCE_LIKED_PHOTO_COUNT", 0, getApplicationContext());

		ApiClient api = ApiClient.getInstance();
		// This last auto-login reply goes to LoginResultCallback rather than to onResult, so it
		// does not loop back through this activity.
		api.requestAutoLogin(info.userId, new LoginResultCallback(this));
	}

	@Override
	public final void onResult(int requestCode, Object result) {
		// 15 is the reply to the Facebook account check. retVal 1 (the account exists) goes on to
		// Facebook login; any other value joins with userInfo, whose reply comes back as 16.
		if (requestCode == 15 && result != null) {
			try {
				JSONObject joinResult = (JSONObject) result;
				int resultVal = joinResult.getInt("retVal");

				if (resultVal == 1) {
					// 회원가입 성공
					ApiClient api = ApiClient.getInstance();
					api.loginFacebook(userInfo.facebookId, this);

				} else {
					// 회원가입 실패
					ApiClient api = ApiClient.getInstance();
					api.joinUser(userInfo, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 16 && result != null) {
			try {
				JSONObject loginResult = (JSONObject) result;
				int resultVal = loginResult.getInt("retVal");

				if (resultVal == 1) {
					// The server-assigned id is stored on userInfo before applyDefaultPreferences
					// uses it for auto-login.
					userInfo.userId = loginResult.getLong("id");
					applyDefaultPreferences(userInfo);
				} else if (resultVal == 4) {
					ApiClient api = ApiClient.getInstance();
					api.loginFacebook(userInfo.facebookId, this);
				} else {
					// retVal is copied into resultCode so showLoginError can map it; for example 7
					// removes the Facebook session and shows the banned toast.
					userInfo.resultCode = resultVal;
					showLoginError(userInfo);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 3 || (requestCode == 17 && result != null)) {
			userInfo = (UserInfo) result;
			if (userInfo.resultCode == resultSuccess) {
				applyDefaultPreferences(userInfo);
			} else {
				showLoginError(userInfo);
			}
		}
	}

	/**
	 * A session that is neither opened nor closed, such as a freshly created one, is opened in
	 * place. Otherwise a new active session is opened with the same permissions and callback.
	 */
	private void connectFacebook() {
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this)
					.setPermissions(facebookPermissions)
					.setCallback(sessionCallback));
		} else {
			Session.openActiveSession(this, true, facebookPermissions, sessionCallback);
		}
	}

	/**
	 * Each failure code from 2 to 7 gets its own message; resultCode 1 and any other value show
	 * nothing.
	 */
	private void showLoginError(UserInfo info) {
		if (info.resultCode == resultNoMatchPassword) {
			AppUtils.showToast(getApplicationContext(), getString(R.string.login_no_match_pwd), Toast.LENGTH_SHORT);
		} else if (info.resultCode == resultEmailOkJoin) {
			AppUtils.showToast(getApplicationContext(), getString(R.string.login_email_ok_join), Toast.LENGTH_SHORT);
		} else if (info.resultCode == resultFacebookLogin) {
			AppUtils.showToast(getApplicationContext(), getString(R.string.login_facebook_login_alert), Toast.LENGTH_SHORT);
		} else if (info.resultCode == resultUnknownError) {
			AppUtils.showToast(getApplicationContext(), getString(R.string.common_unknown), Toast.LENGTH_SHORT);
		} else if (info.resultCode == resultUnderage) {
			AlertDialogBuilder underageAlert = new AlertDialogBuilder(getApplicationContext());
			underageAlert.setTitle(R.string.common_alert);
			underageAlert.setMessage(getString(R.string.dialog_alert_underage_18));
			underageAlert.setCancelable(false);
			underageAlert.setPositiveButton(R.string.btn_ok, this);

			ConfirmDialog alertDialog = underageAlert.create();
			// The underage alert reuses the "DIALOG_ALERT_BAD_PICTURE" tag, so none of the
			// branches in onPositive handle its OK.
			alertDialog.show(AppUtils.getFragmentManager(), "DIALOG_ALERT_BAD_PICTURE");

			// The Facebook button label is reset to the login text, since the session stays as it
			// is for the underage case.
			aq.id(R.id.BTN_LOGIN_FACEBOOK).text(getString(R.string.facebook_login));
		} else if (info.resultCode == resultBanned) {
			Session session = Session.getActiveSession();

			// Treats a missing session the same as one that is not open.
			boolean isSessionOpened = (session == null ? false : (!session.isOpened() ? false : true));
			if (isSessionOpened) {
				logoutFacebook();
			}

			AppUtils.showToast(getApplicationContext(), "Sorry. Your account is banned.", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Does nothing when the session is already closed. Otherwise it clears the cached Facebook
	 * token and the user stored in AppUtils, and the label change follows from sessionCallback.
	 */
	private static void logoutFacebook() {
		Session session = Session.getActiveSession();

		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
			AppUtils.setUserInfo(null);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is handed to the Facebook session first so that a login or permission screen
		// it started can finish opening the session.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

		// Only a completed tutorial started from the Facebook button continues to login; a
		// cancelled one stops here.
		if (requestCode == 999 && resultCode == RESULT_OK) {
			boolean facebookLogin = data.getBooleanExtra("BUNDLE_FACEBOOK", false);
			if (facebookLogin)
				connectFacebook();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// The saved session is what onCreate's restoreSession reads back when the activity is
		// recreated.
		Session.saveSession(session, outState);
	}

	/**
	 * Reacts to every Facebook session change by updating the button label and, once the session
	 * is open, either fetching the user profile or asking for the missing permissions.
	 */
	private final class FacebookSessionCallback implements Session.StatusCallback {
		@Override
		public final void call(final Session session, SessionState state, Exception exception) {
			Session activeSession = Session.getActiveSession();

			// The state is read from the active session rather than from the session argument.
			boolean isSessionOpened = activeSession.isOpened();

			if (isSessionOpened) {
				aq.id(R.id.BTN_LOGIN_FACEBOOK).text(getString(R.string.index_logout));

				// 디테일한 권한을 체크해야 한다.
				Collection<String> currentPermission = activeSession.getPermissions();

				// Every requested permission must be granted; for example, if user_birthday is
				// declined, the permission dialog is shown instead of the profile request.
				boolean permissionAccessAllowed = true;
				for (String permission : facebookPermissions) {
					if (!currentPermission.contains(permission)) {
						permissionAccessAllowed = false;
						break;
					}
				}

				// 페이스북 권한을 획득하였습니다.
				if (permissionAccessAllowed) {
					// Fetches the logged-in Facebook user asynchronously; FacebookUserCallback
					// receives this activity for the next step.
					Request.newMeRequest(activeSession, new FacebookUserCallback(LoginActivity.this)).executeAsync();

				} else {

					AlertDialogBuilder sessionExceptionDialogBuilder = new AlertDialogBuilder(getApplicationContext());
					sessionExceptionDialogBuilder.setTitle(R.string.common_notice);
					sessionExceptionDialogBuilder.setMessage(R.string.faceboook_privacy_error);
					sessionExceptionDialogBuilder.setPositiveButton(R.string.btn_ok, LoginActivity.this);
					// OK on this dialog reaches the DIALOG_FACEBOOK_PERMISSION branch of
					// onPositive, which asks for the permissions again.
					sessionExceptionDialogBuilder.show(getFragmentManager(), "DIALOG_FACEBOOK_PERMISSION");
				}
			} else {
				// Any state other than open, including closed or still opening, shows the login
				// label.
				aq.id(R.id.BTN_LOGIN_FACEBOOK).text(getString(R.string.facebook_login));
			}
		}
	}

}

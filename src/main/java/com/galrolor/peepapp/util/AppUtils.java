package com.galrolor.peepapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.galrolor.peepapp.Data.UserInfo;

/**
 * App-wide helpers: the application context, the signed-in user kept in memory, device and
 * version details, and small text and toast helpers.
 */
public final class AppUtils {

	private static Context context;
	private static UserInfo userInfo = new UserInfo();

	private AppUtils() {
	}

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * The signed-in user; an empty UserInfo (userId 0) for a guest.
	 */
	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo user) {
		userInfo = user;
	}

	public static String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}

package com.galrolor.peepapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galrolor.peepapp.Data.CategoryInfo;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.Fragment.NavigationDrawerFragment;
import com.galrolor.peepapp.GCM.NotifyAlarmReceiver;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepApplication;
import com.withplay.comet.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide helpers: the application context, the signed-in user kept in memory, device and
 * version details, and small text and toast helpers.
 */
public final class AppUtils {

	/**
	 * Image server that stored image paths are relative to. Not final: under Robolectric the
	 * application reads it before a test's host has named the server stand-in, which then sets it.
	 */
	public static String IMAGE_SERVER = System.getProperty("image.server", "http://static.photohost.example/images/");

	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static Context context;
	private static UserInfo userInfo = new UserInfo();
	private static UserInfo targetUser;
	private static FragmentManager fragmentManager;
	private static long lastClickTime;
	private static long lastBackTime;

	private AppUtils() {
	}

	public static void init(Context appContext) {
		// Only the application context is kept, so this static field never holds on to an
		// activity.
		context = appContext.getApplicationContext();
	}

	/**
	 * The context given to init, or the application's before init runs.
	 */
	public static Context getContext() {
		return context != null ? context : PeepApplication.getAppContext();
	}

	/**
	 * The signed-in user; an empty UserInfo (userId 0) for a guest.
	 */
	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo user) {
		// userInfo is never null, so the getters below can dereference it without a check.
		userInfo = user != null ? user : new UserInfo();
	}

	/**
	 * Makes user the signed-in user and stores the user keys read back at the next start.
	 */
	public static void saveUserInfo(UserInfo user) {
		// user must not be null here. init must also have run, because the writes use the context
		// field directly rather than getContext().
		setUserInfo(user);
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.userId, context);
		Preferences.putString("PREFERENCE_USERINFO_FBID", user.facebookId, context);
		Preferences.putInt("PREFERENCE_USERINFO_GEM", user.gem, context);
		// Only vip == 1 is stored as true. Any other value is stored as false.
		Preferences.putBoolean("PREFERENCE_USERINFO_VIP", user.vip == 1, context);
		Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", user.vipDate, context);
	}

	public static boolean isGuest() {
		return userInfo.userId == 0;
	}

	/**
	 * The user a badge is being sent to.
	 */
	public static UserInfo getTargetUser() {
		return targetUser;
	}

	public static void setTargetUser(UserInfo user) {
		targetUser = user;
	}

	/**
	 * Reads the store products of the preset reply into the application: vip_items and gem_items,
	 * each {product_id, month_count, bonus_gem, price_micros, monthly_price_micros, currency_code}.
	 */
	public static void updatePriceConfig(Activity activity, JSONObject preset) {
		PeepApplication app = (PeepApplication) activity.getApplication();
		// Each list is replaced whole. A missing array leaves an empty list, not the previous one.
		app.matches = readItems(preset.optJSONArray("vip_items"));
		app.feedItems = readItems(preset.optJSONArray("gem_items"));
	}

	private static ArrayList<InAppItem> readItems(JSONArray array) {
		ArrayList<InAppItem> items = new ArrayList<InAppItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			InAppItem item = new InAppItem();
			// optString gives "" for a missing field, so every field is text, empty when absent.
			item.productId = json.optString("product_id");
			item.monthCount = json.optString("month_count");
			item.bonusGems = json.optString("bonus_gem");
			item.priceMicros = json.optString("price_micros");
			item.monthlyPriceMicros = json.optString("monthly_price_micros");
			item.currencyCode = json.optString("currency_code");
			items.add(item);
		}
		return items;
	}

	/**
	 * Reads the photo categories of the preset reply: categories, each {id, name, sort}.
	 */
	public static void updateAppConfig(Activity activity, JSONObject preset) {
		HashMap<Integer, CategoryInfo> categories = new HashMap<Integer, CategoryInfo>();
		JSONArray array = preset.optJSONArray("categories");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			CategoryInfo category = new CategoryInfo();
			// A missing id reads as 0. With duplicate ids, the later entry replaces the earlier
			// one in the map.
			category.categoryId = json.optInt("id");
			category.categoryName = json.optString("name");
			category.sortOrder = json.optInt("sort");
			categories.put(category.categoryId, category);
		}
		PeepApplication.setPhotoDataMap(categories);
	}

	/**
	 * Schedules the alarm push: NotifyAlarmReceiver gets the bundle between its starttime and
	 * endtime (unix seconds).
	 */
	public static void handleSystemBundle(Context context, Bundle bundle) {
		// The multiplication is done in long. For example, 1,700,000,000 s × 1000 is far beyond
		// the int maximum of 2,147,483,647. A missing starttime reads as 0, which is a time in the
		// past, so the alarm fires at once.
		long start = bundle.getInt("starttime") * 1000L;
		Intent intent = new Intent(context, NotifyAlarmReceiver.class).putExtras(bundle);
		// msgtype is the request code. Bundles with the same msgtype share one PendingIntent, so a
		// new alarm replaces the earlier one and FLAG_UPDATE_CURRENT swaps in the new extras. The
		// window is (endtime − starttime) s in ms: for example, 1000 to 1600 gives 600,000 ms.
		PendingIntent operation = PendingIntent.getBroadcast(context, bundle.getInt("msgtype"), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setWindow(AlarmManager.RTC_WAKEUP, start,
				bundle.getInt("endtime") * 1000L - start, operation);
	}

	public static String getAppVersion() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string is returned when the package cannot be found.
			return "";
		}
	}

	public static int getVersionCode() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null. Returning "" spares callers a null check.
		return id != null ? id : "";
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getOsSdk() {
		return Build.VERSION.SDK_INT;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Puts the device locale into the resources' configuration.
	 */
	public static void applyLocale(Context context) {
		Configuration config = context.getResources().getConfiguration();
		config.setLocale(Locale.getDefault());
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * The signed-in user's stored location ("state, country"), empty until the server has one.
	 */
	public static String getLocation() {
		return userInfo.location;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// There is no active network info when offline, and that reads as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isAppForeground(Context context) {
		// The process is matched by package name only. If no process matches, the app reads as not
		// in the foreground.
		for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * True while the main screen registered by checkFragmentManager is alive.
	 */
	public static boolean isAppRunning(Context context) {
		return fragmentManager != null && !fragmentManager.isDestroyed();
	}

	/**
	 * Registers the main screen's FragmentManager, which getFragmentManager returns.
	 */
	public static void checkFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
	}

	public static FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public static boolean isDrawerOpen() {
		NavigationDrawerFragment drawer = MainActivity.getInstance().drawerFragment;
		return drawer != null && drawer.isDrawerOpen();
	}

	/**
	 * True for a click within interval ms of the last accepted one; an accepted click starts a new
	 * interval.
	 */
	public static boolean isFastClick(long interval) {
		long now = SystemClock.elapsedRealtime();
		// elapsedRealtime ignores changes to the wall clock. A rejected click does not restart the
		// interval: with 1000, clicks at 5000, 5600 and 6100 are accepted, rejected, then
		// accepted.
		if (lastClickTime != 0 && now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/**
	 * isFastClick with the 1000 ms the app's own click guards use.
	 */
	public static boolean isFastClick() {
		return isFastClick(1000);
	}

	/**
	 * True when back was also pressed within interval ms before.
	 */
	public static boolean isDoubleBackPressed(long interval) {
		long now = SystemClock.elapsedRealtime();
		// Unlike isFastClick, every press moves lastBackTime. With 2000, presses at 10000, 11500
		// and 13000 give false, true, true.
		boolean twice = lastBackTime != 0 && now - lastBackTime < interval;
		lastBackTime = now;
		return twice;
	}

	/**
	 * Server path of a stored image at size type 1, 2 or 3: the path with "?size=" and the type
	 * appended.
	 */
	public static String getImagePath(String path, int sizeType) {
		// For example, "a/b.jpg" with type 2 gives "a/b.jpg?size=2".
		return path + "?size=" + sizeType;
	}

	/**
	 * Server path of a badge image: badge/(id).png.
	 */
	public static String getBadgeImagePath(int badgeId) {
		return "badge/" + badgeId + ".png";
	}

	/**
	 * Chat send time, HH:mm, of a time in milliseconds (a chat message's reg_date).
	 */
	public static String formatSendTime(long time) {
		// A new formatter is made on every call because SimpleDateFormat must not be shared across
		// threads. The time is shown in the device time zone.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * How long ago a time in unix seconds was: "just now", "n min ago", "n hours ago", "n days ago";
	 * no text for 0, which callers pass for no date.
	 */
	public static String getAfterTimeString(long time) {
		if (time == 0) {
			return "";
		}
		// Integer division floors the result: 59 s gives "just now", 3599 s gives "59 min ago",
		// 7200 s gives "2 hours ago". A future time also gives "just now".
		long minutes = (System.currentTimeMillis() / 1000L - time) / 60L;
		if (minutes < 1) {
			return "just now";
		} else if (minutes < 60) {
			return minutes + " min ago";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + " hours ago";
		}
		return minutes / (24 * 60) + " days ago";
	}

	/**
	 * Calendar days from a time in unix seconds to today: 0 today, 1 yesterday.
	 */
	public static long getDaysAgo(long time) {
		long now = System.currentTimeMillis();
		long offset = TimeZone.getDefault().getOffset(now);
		// The zone offset is added to both times before dividing, so local midnights are counted.
		// At UTC+9, 00:30 today against 23:30 yesterday gives 1.
		return (now + offset) / DAY - (time * 1000L + offset) / DAY;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isValidEmail(String email) {
		// email must not be null, because the matcher does not accept null.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean toBoolean(int value) {
		return value != 0;
	}

	public static String getArrayItem(Context context, int arrayId, int index) {
		// index must be within the array, otherwise an ArrayIndexOutOfBoundsException is thrown.
		return context.getResources().getStringArray(arrayId)[index];
	}

	/**
	 * The string resource with "#1" replaced by value, value in bold.
	 */
	public static SpannableString formatString(Context context, int resId, String value) {
		// Every "#1" is replaced, but only the last occurrence of value is made bold. If value is
		// absent from the result, lastIndexOf gives -1 and setSpan throws.
		String text = context.getString(resId).replace("#1", value);
		SpannableString span = new SpannableString(text);
		span.setSpan(new StyleSpan(Typeface.BOLD), text.lastIndexOf(value), text.lastIndexOf(value) + value.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * Text of the send-a-badge button for a user.
	 */
	public static SpannableString getGiftButtonText(Context context, String userName) {
		return formatString(context, R.string.profile_badge_description, userName);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void hideKeyboard(Context context, View view) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * True when the window shows more than 100dp less than the view's root, the soft keyboard.
	 */
	public static boolean isKeyboardVisible(Context context, View view) {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// The 100dp threshold scales with density. At density 3.0, the gap must exceed 300 px.
		return view.getRootView().getHeight() - frame.bottom > 100 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Camera and crop files.
	 */
	public static File getTempDir() {
		// init must have run. getExternalCacheDir returns null when external storage is not
		// available.
		return context.getExternalCacheDir();
	}

	/**
	 * The app's picture folder on external storage (PEEP), made if missing.
	 */
	public static File getStorageDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "PEEP");
		// mkdirs does nothing when the folder already exists.
		dir.mkdirs();
		return dir;
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// JPEG at quality 100 drops any alpha. An IOException is only printed, so the caller
			// is not told.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1, and createBitmap rejects any side below 1.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Blurs by scaling down by radius and back up with filtering.
	 */
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
		// Math.max keeps each side at least 1 px; for example, 1080×720 with radius 8 becomes
		// 135×90, then is scaled back up. radius must be at least 1, or the division throws.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius),
				Math.max(1, bitmap.getHeight() / radius), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}
}

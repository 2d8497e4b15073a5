/*
 * Starts the app process: it keeps a static application context and photo category map, sets
 * AQuery's network and image cache limits, and starts crash reporting tagged with the stored user.
 * getTracker builds a single Google Analytics tracker on first use, choosing the development
 * tracker for non-release builds and for devices listed as developer devices. Activities reach the
 * tracker by casting getApplication, as LoginActivity does.
 */
package com.galrolor.peepapp;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.CategoryInfo;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.BuildConfig;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PeepApplication extends Application {

	public enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER,
		DEVL_TRACKER,
	}

	/**
	 * The constructor sets this to the application object, so it is non-null even before onCreate,
	 * which then replaces it with getApplicationContext.
	 */
	protected static Context appContext;
	/** Where the settings screen's contact mail goes. */
	public static final String CONTACT_EMAIL = "support@service.example";
	/**
	 * Public static fields are shared across the process and reset only when the process restarts.
	 */
	public static String userIdentifier = null;
	public static int sessionCount = 0;
	public static HashMap<Integer, CategoryInfo> photoDataMap = null;

	public ArrayList<InAppItem> matches;
	public ArrayList<InAppItem> feedItems;

	TrackerType trackerType = null;
	HashMap<TrackerType, Tracker> trackers = null;


	public PeepApplication() {
		matches = null;
		feedItems = null;
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();

		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(40);
		// Only images up to 400 by 400, that is 160,000 pixels, go into AQuery's memory cache, and
		// the cache as a whole is capped at 2,000,000 pixels.
		BitmapAjaxCallback.setPixelLimit(400 * 400);
		BitmapAjaxCallback.setMaxPixelLimit(2000000);

		Fabric.with(this, new Crashlytics());
		// The user id comes from AppUtils at startup, with "" + turning the long into text.
		Crashlytics.setUserIdentifier(""+AppUtils.getUserInfo().userId);
		Crashlytics.setUserName(AppUtils.getUserInfo().userName);
	}

	/**
	 * Synchronized so that concurrent first calls build only one map and tracker. The type is
	 * chosen only when the map or type is unset, so every later call returns the same tracker.
	 */
	public final synchronized Tracker getTracker() {
		if (trackers == null || trackerType == null) {
			trackers = new HashMap<PeepApplication.TrackerType, Tracker>();
			chooseTrackerType();
			trackers.put(trackerType, createTracker(trackerType));
		} else {
			if (!trackers.containsKey(trackerType)) {
				trackers.put(trackerType, createTracker(trackerType));
			}
		}
		return trackers.get(trackerType);
	}

	private synchronized Tracker createTracker(TrackerType trackerType) {
		Tracker tracker;
		com.google.android.gms.analytics.GoogleAnalytics googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
		// Each tracker is set to report exceptions and activity starts automatically, and is
		// tagged with the user id stored at the moment it is built.
		googleAnalytics.getLogger().setLogLevel(2);

		if (trackerType == TrackerType.APP_TRACKER) {
			tracker = googleAnalytics.newTracker(R.xml.app_tracker);
		} else if ((trackerType == TrackerType.DEVL_TRACKER)) {
			tracker = googleAnalytics.newTracker(R.xml.dev_tracker);
		} else if (trackerType == TrackerType.GLOBAL_TRACKER) {
			tracker = googleAnalytics.newTracker(R.xml.global_tracker);
		} else {
			// Any other type falls back to the development tracker configuration.
			tracker = googleAnalytics.newTracker(R.xml.dev_tracker);
		}
		tracker.enableExceptionReporting(true);
		tracker.enableAutoActivityTracking(true);
		
		long userId = Preferences.getLong("PREFERENCE_USERINFO_ID", getApplicationContext());
		tracker.set("&uid", String.valueOf(userId));

		return tracker;
	}

	private void chooseTrackerType() {
		// In a release build the device id is compared, ignoring case, with each entry of
		// ga_dev_devices; a match routes hits to the development tracker.
		if (BuildConfig.BUILD_TYPE.equalsIgnoreCase("release")) {
			String[] arrDevs = getResources().getStringArray(R.array.ga_dev_devices);
			boolean isExistDev = false;

			String deviceID = AppUtils.getDeviceId(getApplicationContext());
			for (int i = 0; i < arrDevs.length; i++) {
				if (deviceID.equalsIgnoreCase(arrDevs[i])) {
					isExistDev = true;
					break;
				}
			}

			if (isExistDev) {
				trackerType = TrackerType.DEVL_TRACKER;
			} else {
				trackerType = TrackerType.APP_TRACKER;
			}
		} else {
			// Release build가 아닌경우는 모두 개발용입니다.
			trackerType = TrackerType.DEVL_TRACKER;
		}
	}
	public static Context getAppContext() {
		return appContext;
	}
	
	public static HashMap<Integer, CategoryInfo> getPhotoDataMap() {
		return photoDataMap;
	}

	/**
	 * Returns "none" when the map is unset, the id is 0 or below, no entry exists, or its name is
	 * null; for example, categoryId 0 gives "none".
	 */
	public static String getPhotoCaption(int categoryId) {
		if(photoDataMap != null && categoryId > 0) {
			CategoryInfo categoryInfo = photoDataMap.get(categoryId);
			if(categoryInfo != null) {
				if(categoryInfo.categoryName != null)
					return categoryInfo.categoryName;
			}
		}
		return "none";
	}

	public static void setPhotoDataMap(HashMap<Integer, CategoryInfo> photoDataMap){
		PeepApplication.photoDataMap = photoDataMap;
	}
}

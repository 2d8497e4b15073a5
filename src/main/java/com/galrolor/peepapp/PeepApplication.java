package com.galrolor.peepapp;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;

import com.androidquery.a.c;
import com.androidquery.a.e;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.b.i;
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

	protected static Context appContext;
	public static String userIdentifier = null;
	public static int sessionCount = 0;
	public static HashMap<Integer, CategoryInfo> photoDataMap = null;

	public ArrayList<InAppItem> matches;
	public ArrayList<InAppItem> feedItems;

	TrackerType trackerType = null;
	HashMap<TrackerType, i> trackers = null;


	public PeepApplication() {
		// appContext is set here so it is available before onCreate runs; onCreate then replaces
		// it with the application context.
		matches = null;
		feedItems = null;
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();

		c.b();
		e.c();
		e.d();
		e.e();
		e.f();

		Fabric.with(this, new Crashlytics());
		Crashlytics.setUserIdentifier(""+AppUtils.getUserInfo().userId);
		Crashlytics.setUserName(AppUtils.getUserInfo().userName);
	}

	/**
	 * One tracker is kept for each type and created lazily. If the map or the type is missing, the
	 * map is rebuilt and the type chosen again.
	 */
	public final synchronized i getTracker() {
		if (trackers == null || trackerType == null) {
			trackers = new HashMap<PeepApplication.TrackerType, i>();
			chooseTrackerType();
			trackers.put(trackerType, createTracker(trackerType));
		} else {
			if (!trackers.containsKey(trackerType)) {
				trackers.put(trackerType, createTracker(trackerType));
			}
		}
		return trackers.get(trackerType);
	}

	private synchronized i createTracker(TrackerType trackerType) {
		i tracker;
		com.google.android.gms.b.e googleAnalytics = com.google.android.gms.b.e.a(this);
		// This is set on the shared analytics instance, so it applies to every tracker created
		// afterwards.
		googleAnalytics.d().a(2);

		if (trackerType == TrackerType.APP_TRACKER) {
			tracker = googleAnalytics.a(R.xml.app_tracker);
		} else if ((trackerType == TrackerType.DEVL_TRACKER)) {
			tracker = googleAnalytics.a(R.xml.dev_tracker);
		} else if (trackerType == TrackerType.GLOBAL_TRACKER) {
			tracker = googleAnalytics.a(R.xml.global_tracker);
		} else {
			tracker = googleAnalytics.a(R.xml.dev_tracker);
		}
		tracker.b(true);
		tracker.a(true);
		
		long userId = Preferences.getLong("PREFERENCE_USERINFO_ID", getApplicationContext());
		// The user id is read when the tracker is created and cached with it, so a later login is
		// not reflected. It is 0 when no user is stored.
		tracker.a("&uid", String.valueOf(userId));

		return tracker;
	}

	private void chooseTrackerType() {
		// Release builds report to the dev tracker only on devices listed in ga_dev_devices,
		// matched case-insensitively. Every other release device uses the app tracker.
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
	 * Gives "none" when the map is unset, when categoryId is 0 or below, or when the category or
	 * its name is missing.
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

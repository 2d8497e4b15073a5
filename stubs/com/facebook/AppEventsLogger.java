// Stand-in for the Facebook SDK 3.x AppEventsLogger: app activation is written to the Android log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName() + " app " + applicationId);
    }

    public static void deactivateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "deactivateApp " + context.getPackageName() + " app " + applicationId);
    }
}

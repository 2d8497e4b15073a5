// Stand-in for the Facebook SDK 3.x Session: opens for the account in system property facebook.account ("id,name,email[,gender[,birthday M/D/YYYY]]") and fails when it is unset.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class Session {
    private static final String KEY = "com.facebook.Session";
    private static Session activeSession;

    private final Context context;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final ArrayList<String> permissions = new ArrayList<String>();
    private SessionState state;
    /** The facebook.account setting the session was opened with. */
    String account;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private List<String> permissions;
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this(activity, Arrays.asList(permissions));
        }
    }

    public Session(Context context) {
        this.context = context.getApplicationContext();
        state = tokenCache().contains("permissions") ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        return openActiveSession(activity, allowLoginUI, null, callback);
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        // The SDK's openActiveSession makes the new session active and returns it only when it
        // goes on to open it, and returns null otherwise; here it is always made active and
        // returned.
        Session session = new Session(activity);
        setActiveSession(session);
        if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        }
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null) {
            bundle.putString(KEY + ".state", session.state.name());
            bundle.putString(KEY + ".account", session.account);
            bundle.putStringArrayList(KEY + ".permissions", session.permissions);
        }
    }

    /** tokenCache is not used: tokens are cached in the app's shared preferences. */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
        String state = bundle.getString(KEY + ".state");
        if (state == null) {
            return null;
        }
        Session session = new Session(context);
        session.state = SessionState.valueOf(state);
        session.account = bundle.getString(KEY + ".account");
        session.permissions.addAll(bundle.getStringArrayList(KEY + ".permissions"));
        session.addCallback(callback);
        return session;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public final boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public final List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    public final void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Login needs no activity here, so there is no result to take. */
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public final void openForRead(OpenRequest request) {
        // The SDK refuses to open a session that is already open or has an open pending; here
        // openForRead opens again from any state and adds to the permissions already granted.
        addCallback(request.callback);
        String setting = System.getProperty("facebook.account");
        if (setting == null || setting.split(",").length < 3) {
            setState(SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookException("Log in attempt failed: no account in facebook.account"));
            return;
        }
        account = setting;
        grant(tokenCache().getStringSet("permissions", Collections.<String>emptySet()));
        grant(request.permissions != null ? request.permissions : Collections.singletonList("public_profile"));
        setState(SessionState.OPENED, null);
    }

    /** Publishing opens for the same account as reading here. */
    public final void openForPublish(OpenRequest request) {
        openForRead(request);
    }

    public final void requestNewReadPermissions(NewPermissionsRequest request) {
        requestNewPublishPermissions(request);
    }

    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        // The SDK throws UnsupportedOperationException for a session that is not open and asks the
        // user in a dialog; here the failure goes to the callbacks with the state unchanged, and
        // the asked permissions are granted at once, with read and publish ones treated alike.
        if (!isOpened()) {
            setState(state, new FacebookException("Session: new permissions asked for a session that is not open"));
            return;
        }
        grant(request.permissions);
        setState(SessionState.OPENED_TOKEN_UPDATED, null);
    }

    public final void closeAndClearTokenInformation() {
        tokenCache().edit().clear().apply();
        permissions.clear();
        account = null;
        setState(SessionState.CLOSED, null);
    }

    private void grant(Collection<String> granted) {
        for (String permission : granted) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        tokenCache().edit().putStringSet("permissions", new HashSet<String>(permissions)).apply();
    }

    private SharedPreferences tokenCache() {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    /** Callbacks hear of the change on the main thread, after the caller's own code has run. */
    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }
}

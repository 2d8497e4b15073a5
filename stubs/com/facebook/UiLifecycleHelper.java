// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: keeps the active session in step with an activity.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session session = savedInstanceState != null
                    ? Session.restoreSession(activity, null, callback, savedInstanceState) : null;
            Session.setActiveSession(session != null ? session : new Session(activity));
        }
    }

    public void onResume() {
        // Unlike the SDK, which skips a null active session, this throws when there is none, as
        // onPause does, so onCreate must run first.
        Session session = Session.getActiveSession();
        session.addCallback(callback);
        if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(new Session.OpenRequest(activity));
        }
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        Session.saveSession(Session.getActiveSession(), outState);
    }

    public void onDestroy() {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /** A tracked share dialog call completes with the next activity result; nothing was posted. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        if (pendingCall != null) {
            FacebookDialog.PendingCall call = pendingCall;
            pendingCall = null;
            dialogCallback.onComplete(call, data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
        }
    }
}

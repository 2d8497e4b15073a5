// Stand-in for the Facebook SDK 3.x WebDialog: a feed dialog that completes without posting anywhere.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    private final Bundle parameters;
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Bundle parameters, OnCompleteListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    public static class FeedDialogBuilder {
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            if (session == null || !session.isOpened()) {
                throw new FacebookException("Attempted to use a Session that was not open.");
            }
            this.parameters = parameters;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(parameters, listener);
        }
    }

    /** Completes on the main thread with a post id made from the parameters and the time. */
    public void show() {
        // Shows no dialog, unlike the SDK's web view, where the user may also cancel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Bundle values = new Bundle();
                    // Here the id is the link's hash in hex, an underscore and the time in
                    // milliseconds, not an id Facebook assigns.
                    values.putString("post_id", Integer.toHexString(String.valueOf(parameters.get("link")).hashCode())
                            + "_" + System.currentTimeMillis());
                    listener.onComplete(values, null);
                }
            }
        });
    }
}

// Stand-in for GCM's GoogleCloudMessaging: registration ids are made on the device; pushes arrive as the broadcast Android delivers.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** The id is derived from the app's package and the sender ids, so it is the same on every call. */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        // Nothing reaches Google's servers, so this never fails with SERVICE_NOT_AVAILABLE as the
        // real call can.
        return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + TextUtils.join(",", senderIds)).getBytes())
                .toString();
    }

    /** The host stops sending pushes on its own; the drop is written to the Android log. */
    public void unregister() throws IOException {
        Log.i("GoogleCloudMessaging", "unregistered " + context.getPackageName());
    }

    /** A push broadcast without a message_type extra is a plain "gcm" message. */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}

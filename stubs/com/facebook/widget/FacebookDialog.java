// Stand-in for the Facebook SDK 3.x FacebookDialog: the native share dialog, presented only when the Facebook app is installed; it posts nothing.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FacebookDialog {
    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
        PendingCall() {
        }
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        try {
            // Features are ignored here; the SDK also checks that the installed app's version
            // supports them.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ShareDialogBuilder {
        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }

    /**
     * Launches nothing here, unlike the SDK.
     */
    public PendingCall present() {
        return new PendingCall();
    }
}

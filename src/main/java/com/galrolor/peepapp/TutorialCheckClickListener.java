/*
 * Handles a tap on the tutorial check view. It marks the tutorial as done and saves the ids of
 * photos whose isHidden flag is set, which TutorialStateCallback toggles on each tap. It then
 * sends a completion analytics event, picks the next screen from resetTutorial and fromFacebook,
 * and finishes the activity.
 */
package com.galrolor.peepapp;

import android.content.Intent;
import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class TutorialCheckClickListener implements View.OnClickListener {
    final TutorialActivity activity;

    TutorialCheckClickListener(TutorialActivity tutorialactivity) {
        this.activity = tutorialactivity;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.IV_TUTORIAL_CHECK: {
                Preferences.putBoolean("PREFERENCE_ISFIRST", true, activity.appContext);
                // Photo ids are saved under contiguous keys PREFERENCE_LIKED_PHOTO0, 1, and so on;
                // for example, with only the 2nd and 3rd photos flagged, keys 0 and 1 are written
                // and the count is 2.
                int index = 0;

                for (PhotoInfo photoinfo : activity.photoList) {
                    if (photoinfo.isHidden) {
                        Preferences.putLong("PREFERENCE_LIKED_PHOTO" + index, Long.valueOf(photoinfo.photoId), activity.appContext);
                        index++;
                    }
                }

                // The count is written after the loop and bounds the indexed keys; keys from an
                // earlier, larger list are not removed.
                Preferences.putInt("PREFERENCE_LIKED_PHOTO_COUNT", index, activity.appContext);
                activity.analyticsTracker.send((new com.google.android.gms.analytics.HitBuilders.EventBuilder()).setCategory("CAT_TUTORIAL").setAction("ACTION_COMPLETE").build());
                if (activity.resetTutorial && !activity.fromFacebook) {
                    Intent intent2 = new Intent(activity.getApplicationContext(), RegistUserActivity.class);
                    activity.startActivity(intent2);
                } else if (activity.resetTutorial && activity.fromFacebook) {
                    Intent intent1 = new Intent(activity.getApplicationContext(), LoginActivity.class);
                    intent1.putExtra("BUNDLE_FACEBOOK", true);
                    // -1 is RESULT_OK; on the Facebook path the caller receives BUNDLE_FACEBOOK
                    // instead of a new screen being started.
                    activity.setResult(-1, intent1);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                    activity.startActivity(intent);
                }
                // All three paths finish this activity; a view with any other id does nothing.
                activity.finish();

                return;
            }

        }
    }
}

/*
 * Acts as the tutorial adapter's host. It reports tutorialStep as the selected count and loading
 * as the lock. Action 0 chooses a category, starts loading its photos and advances the step.
 * Action 1 toggles a photo's isHidden flag and rewrites the description according to how many
 * photos are flagged.
 */
package com.galrolor.peepapp;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.withplay.comet.R;

final class TutorialStateCallback implements TutorialActivity.TutorialAdapterHost {
    final TutorialActivity activity;

    TutorialStateCallback(TutorialActivity tutorialactivity) {
        this.activity = tutorialactivity;
    }

    @Override

    public final int getSelectedCount() {
        return activity.tutorialStep;
    }

    @Override

    public final boolean isLocked() {
        return activity.loading;
    }
    @Override

    public final void onItemAction(int what, Object obj) {
        // The check view is hidden on every action and shown again only in the branch for three or
        // more.
        activity.androidQuery.id(R.id.IV_TUTORIAL_CHECK).visibility(View.GONE);
        if (what == 0) {
            // Positions are zero-based and the category index is one-based: obj 2 gives stepIndex
            // 3 and requests "3".
            activity.stepIndex = (1 + ((Integer) obj).intValue());
            activity.setLoading(true);
            TutorialActivity.requestTutorialList(activity, new StringBuilder().append(activity.stepIndex).toString());
            activity.tutorialStep = 1 + activity.tutorialStep;
            TutorialActivity.updateStepText(activity);
        } else if (what == 1) {
            // selectedCount is reused here to hold the tapped photo's position.
            activity.selectedCount = ((Integer) obj).intValue();
            PhotoInfo photoinfo = (PhotoInfo) activity.photoList.get(activity.selectedCount);
            photoinfo.isHidden = !photoinfo.isHidden;
            activity.photoList.set(activity.selectedCount, photoinfo);
            int likedCount = TutorialActivity.countSelectedPhotos(activity);
            if (likedCount == 0) {
                // stepIndex - 1 turns the category index back into a position in categoryNames.
                String s1 = activity.categoryNames[activity.stepIndex - 1];
                String s2 = activity.getResources().getString(R.string.login_tutorial_desc).replace("#1", s1);
                activity.androidQuery.id(R.id.TV_TUTORIAL_DESC).text(s2);
            } else if (likedCount == 1) {
                activity.androidQuery.id(R.id.TV_TUTORIAL_DESC).text(R.string.login_ideal_msg);
            } else if (likedCount == 2) {
                activity.androidQuery.id(R.id.TV_TUTORIAL_DESC).text(R.string.login_choose_photo_desc);
            } else {
                String s1 = activity.getResources().getString(R.string.login_select_photo);
                activity.androidQuery.id(R.id.TV_TUTORIAL_DESC).text(s1.replace("#1", String.valueOf(likedCount)));
                activity.androidQuery.id(R.id.IV_TUTORIAL_CHECK).visibility(View.VISIBLE);
            }
        }
    }
}

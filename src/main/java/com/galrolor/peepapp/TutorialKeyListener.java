/*
 * Handles the back key in the tutorial. At step 0 it returns to LoginActivity; at later steps it
 * moves back one step and refreshes the step text.
 */
package com.galrolor.peepapp;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

final class TutorialKeyListener implements View.OnKeyListener {

    final TutorialActivity activity;

    TutorialKeyListener(TutorialActivity tutorialactivity) {
        this.activity = tutorialactivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // back key released
        if (keyCode == 4
                && keyEvent.getAction() == 1) {

            if (activity.tutorialStep == 0) {
                Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // CLEAR_TOP reuses an existing LoginActivity in the task and removes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();

            } else {
                activity.tutorialStep = (activity.tutorialStep - 1);
                TutorialActivity.updateStepText(activity);

            }
            // Only the release is consumed; the key-down event returns false.
            return true;
        }
        return false;

    }
}

/*
 * Closes the DetailInfoInputActivity when its view is clicked, without posting the entered
 * details.
 */
package com.galrolor.peepapp;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final DetailInfoInputActivity activity;

    FinishClickListener(DetailInfoInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

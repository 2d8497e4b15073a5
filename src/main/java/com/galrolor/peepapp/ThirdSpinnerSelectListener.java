/*
 * Stores the third spinner's chosen position as the activity's purpose index, then re-evaluates
 * the OK button state so it tracks the latest choices.
 */
package com.galrolor.peepapp;

import android.view.View;
import android.widget.AdapterView;

final class ThirdSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final DetailInfoInputActivity activity;

	ThirdSpinnerSelectListener(DetailInfoInputActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		activity.purposeIndex = position;
		DetailInfoInputActivity.updateOkButtonState(activity);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}

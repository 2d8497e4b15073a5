/*
 * Stores the second spinner's chosen position as the activity's body type index, then re-evaluates
 * the OK button state so it tracks the latest choices.
 */
package com.galrolor.peepapp;

import android.view.View;
import android.widget.AdapterView;

final class SecondSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final DetailInfoInputActivity activity;

	SecondSpinnerSelectListener(DetailInfoInputActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		activity.bodyTypeIndex = position;
		DetailInfoInputActivity.updateOkButtonState(activity);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}

/*
 * Copies spinner choices into RegistUserActivity and then sets the selected state of the
 * action-bar OK button from hasUnsavedInput.
 */
package com.galrolor.peepapp;

import android.view.View;
import android.widget.AdapterView;

import com.withplay.comet.R;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final RegistUserActivity activity;

	SpinnerSelectionListener(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
	    if(parentView.getId()==R.id.SPIN_REGISTE_USER_GENDER) {
	      // gender stores the raw position index, not the item text.
	      activity.gender = position;
	    } else if (parentView.getId()==R.id.SPIN_REGISTE_USER_YEAR) {
	      // The year item's text must parse as an int, or NumberFormatException is thrown; the
	      // item's position is kept as well.
	      activity.birthYear = Integer.parseInt(parentView.getItemAtPosition(position).toString());
	      
	      activity.birthdayPosition = position;
	    }

	    // This runs for every spinner, so any selection refreshes the OK button.
	    if(activity.hasUnsavedInput()) {
	      activity.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).getView().setSelected(true);
	    } else {
	      activity.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).getView().setSelected(false);
	    }
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {}
}

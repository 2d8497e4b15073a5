/*
 * Turns taps on the two pre-choice rows into an activity action: 112 with 0 for the body-shot row,
 * or 112 with 98 for the daily-photos row.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PreChoiceClickListener implements View.OnClickListener {

	final PostPreChoiceFragment owner;

	PreChoiceClickListener(PostPreChoiceFragment pcf) {
		owner = pcf;
	}

	@Override
	public final void onClick(View view) {
		// Taps for which AppUtils.isFastClick returns true are ignored.
		if (AppUtils.isFastClick()) {
			return;
		}

		switch (view.getId()) {

			case R.id.RL_POST_PRE_CHOICE_BODY_SHOT:
				owner.adapterCallback.notifyItemAction(112, 0, "");
				break;

			case R.id.RL_POST_PRE_CHOICE_DAILY_PHOTOS:
				owner.adapterCallback.notifyItemAction(112, 98, "");
				break;

			default:
				break;
		}
	}
}

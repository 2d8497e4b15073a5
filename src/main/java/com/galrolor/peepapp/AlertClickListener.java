/*
 * Routes taps in the alert screen: the background and close control finish the activity, the box
 * and checkout button call AlertActivity.startMainActivity, and other views are ignored.
 */
package com.galrolor.peepapp;

import android.view.View;

import com.withplay.comet.R;

final class AlertClickListener implements View.OnClickListener
{
	final AlertActivity activity;

	AlertClickListener(AlertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
			// Each pair of case labels shares one branch by falling through to the same statement.
			case R.id.RL_ALERT_BACKGROUD:
				case R.id.LL_ALERT_CLOSE:
					activity.finish();
				break;

			case R.id.RL_ALERT_BOX:
				case R.id.BTN_ALERT_CHECKOUT:
					AlertActivity.startMainActivity(activity);
				break;

				default:
				break;
		}
	}
}

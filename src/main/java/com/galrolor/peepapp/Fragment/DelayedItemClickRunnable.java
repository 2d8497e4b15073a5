/*
 * Simulates a tap on one row of the gem list, posted with a delay by InventoryQueryHandler.
 */
package com.galrolor.peepapp.Fragment;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.withplay.comet.R;

final class DelayedItemClickRunnable implements Runnable {
	final InventoryQueryHandler parent;
	/**
	 * One-based: the row at index position - 1 is clicked, so a position of 3 clicks index 2.
	 */
	final int position;

	DelayedItemClickRunnable(InventoryQueryHandler main, int p) {
		parent = main;
		position = p;
	}

	@Override
	public final void run() {
		try {
			parent.owner.aq.id(R.id.LV_GEM_LIST).getListView()
					.performItemClick(parent.owner.aq.id(R.id.LV_GEM_LIST).getListView()
									.getChildAt(position - 1), position - 1,
							parent.owner.aq.id(R.id.LV_GEM_LIST).getListView()
									.getItemIdAtPosition(position - 1));
		} catch (Exception e) {
			// Any failure is logged to Crashlytics with its message and swallowed.
			Crashlytics.log(Log.ERROR, "Comet", "#25, performItemClick : " + e.getMessage());
		}
	}
}

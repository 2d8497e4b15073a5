/*
 * Forwards a tap on a gem list row, including ones simulated by DelayedItemClickRunnable, to
 * GemFragment.setSelectItem with the InventoryQueryHandler's fragment.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.AdapterView;

final class GemListItemClickListener implements
		AdapterView.OnItemClickListener {
	final InventoryQueryHandler owner;

	GemListItemClickListener(InventoryQueryHandler main) {
		owner = main;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		GemFragment.setSelectItem(
				owner.owner, parent, position);
	}
}

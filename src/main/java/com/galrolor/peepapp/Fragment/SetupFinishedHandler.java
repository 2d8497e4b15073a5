/*
 * Continues GemFragment setup once billing is ready, stopping if the fragment is detached or being
 * removed. On failure or a null billing it shows a dialog and clears loading; otherwise it takes
 * the item list from the application's feedItems.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;

final class SetupFinishedHandler implements
		BillingHelper.BillingSetupListener {
	final GemFragment owner;

	SetupFinishedHandler(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onSetupFinished(BillingResult result) {
		if ((owner.isDetached()) || (owner.isRemoving())) {
			return;
		}

		if (!result.isSuccess()) {

			owner.showDialog("Failed initialize. - "
					+ result);

			owner.setLoading(false);
			return;
		}
		if (owner.billing == null) {
			owner.showDialog("Failed initialize. try again");

			owner.setLoading(false);
			return;
		}

		owner.items = ((PeepApplication) owner
				.getActivity().getApplication()).feedItems;
		// A null list goes to GemFragment.requestInit; otherwise the inventory is queried with a
		// null first argument and the owner's onPurchaseFinished listener.
		if (owner.items == null) GemFragment.requestInit(owner);
		else
			owner.billing.queryInventory(null,
					owner.onPurchaseFinished);
	}
}

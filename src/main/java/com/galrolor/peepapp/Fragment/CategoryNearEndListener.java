/*
 * Counts near-end notifications on the category grid: the first twelve only raise retryCount, and
 * every later one hides the progress overlay.
 */
package com.galrolor.peepapp.Fragment;

final class CategoryNearEndListener implements CategoryMainFragment.NearEndListener {
	
	final CategoryMainFragment owner;
	
	CategoryNearEndListener(CategoryMainFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNearEnd() {
		if (owner.retryCount < 12) {
			owner.retryCount++;
		} else {
			owner.showProgress(false);
		}
	}
}

/*
 * Switches the sub-category grid between popular and recent order when a tab is tapped, restarting
 * paging from the first page.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

final class CategorySubTabListener implements View.OnClickListener {
	
	final CategorySubFragment fragment;
	
	CategorySubTabListener(CategorySubFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// show progress
		fragment.showLoading(true);
		final int id = v.getId();
		// check select tab
		final int mode;
		// The recent tab maps to mode 2; the popular tab and any other view map to 1.
		switch (id) {
		case R.id.RL_CATEGORY_SUB_NAVIBAR_RECENT:
			mode = 2;
			break;
		case R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR:
		default:
			mode = 1;
			break;
		}
		// Tapping the tab that is already active sends no request and just ends the loading state.
		if (fragment.sortMode == mode) {
			fragment.showLoading(false);
			return;
		}
		// change
		fragment.updateTabStyles(id);
		// Cursor 0 makes CategorySubApiCallback replace the list, and the loading state set above
		// stays on until that response arrives.
		fragment.lastSeq = 0;
		fragment.sortMode = mode;
		fragment.scrollListener.reset();
		fragment.photos.clear();
		fragment.query.id(R.id.GV_CATEGORY_SUB_GRIDVIEW).setSelection(0);
		// get category list
		ApiClient.getInstance().getSubCategoryList(fragment.userId,
				fragment.categoryIndex + 1, fragment.sortMode,
				fragment.lastSeq, fragment.apiCallback);
	}
}

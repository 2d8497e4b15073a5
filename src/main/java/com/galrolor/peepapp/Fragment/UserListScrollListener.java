/*
 * Connects endless scrolling to the fragment: when the base listener asks for more rows, it
 * requests the page after fragment.lastSeq. A scroll start turns on the slide entry animation for
 * rows bound afterwards.
 */
package com.galrolor.peepapp.Fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.adapter.EndlessScrollListener;
import com.withplay.comet.R;

final class UserListScrollListener extends EndlessScrollListener {
	final UserListFragment2 fragment;

	UserListScrollListener(UserListFragment2 fragment,
			LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.fragment = fragment;
	}

	@Override
	public final void loadMore() {
		if (fragment.adapter != null) {
			// In preview mode, paging past the preview limit shows the sign-in dialog instead of
			// fetching.
			if (MainActivity.getInstance().detachedDrawer
					&& fragment.lastSeq > UserListFragment2.UserListAdapter.getPreviewLimit()) {
				MainActivity.getInstance().showPreviewOutDialog(
						R.string.dialog_notice_txt_signin_scroll);
			} else {
				fragment.requestUsers(fragment.userId,
						fragment.lastSeq);
			}
		}
	}

	@Override
	public final void onScrollStart() {
		fragment.animateItems = true;
	}
}

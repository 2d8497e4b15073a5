/*
 * Merges each page returned by the list request into the adapter, then ends the refresh spinner
 * and hides progress whatever the result. After a non-empty page, lastSeq becomes the last user's
 * seq, which the next requestUsers sends as firstSeq.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.adapter.EndlessAdapter;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.Data.UserInfo;
import com.withplay.comet.R;

import java.util.ArrayList;

final class UserListCallback implements ApiClient.ResultCallback {
	final UserListFragment2 fragment;

	UserListCallback(UserListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int time, Object result) {
		if (result != null) {
			ArrayList<UserInfo> users = (ArrayList<UserInfo>) result;
			if (users.size() > 0) {
				if (fragment.adapter != null) {
					// A lastSeq of 0 marks a first page, as after onRefresh, so the list is
					// replaced instead of appended.
					if (fragment.lastSeq == 0) {
						fragment.adapter.setUsers(users);
					} else {
						EndlessAdapter<UserInfo> endlessAdapter = fragment.adapter;
						if (endlessAdapter.items != null && users != null) {
							int itemCount = endlessAdapter.getItemCount();
							endlessAdapter.items.addAll(users);
							// The second argument is the number of new rows; for 20
							// rows plus 10 new it is 10.
							endlessAdapter.notifyItemRangeInserted(itemCount, users.size());
							// A page shorter than pageSize is treated as the last page, so endless
							// loading stops.
							endlessAdapter.setHasMore(users.size() >= EndlessAdapter.pageSize);
						}
					}
					fragment.lastSeq = users.get(users.size() - 1).seq;
				}
			} else {
				if (fragment.adapter != null) {
					fragment.adapter.setHasMore(false);
				}
				AppUtils.showToast(
						fragment.context, fragment.getString(R.string.toast_listview_no_user_found),
						Toast.LENGTH_SHORT);
			}
		}

		// Runs even for a null result, so a failed request still re-enables pull-to-refresh after
		// onRefresh disabled it.
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setRefreshing(false);
			fragment.refreshLayout.setEnabled(true);
		}

		fragment.hideProgress();
	}
}

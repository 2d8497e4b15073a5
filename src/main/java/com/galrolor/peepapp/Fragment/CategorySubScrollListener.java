/*
 * Loads the next page when the sub-category grid nears its end, using the last loaded photo as the
 * cursor.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;

final class CategorySubScrollListener extends EndlessScrollListener2 {
	
	final CategorySubFragment owner;
	
	CategorySubScrollListener(CategorySubFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadMore(int page, int totalItemsCount) {
		// A request is already in flight, so this call is dropped rather than queued.
		if (owner.loading) {
			return;
		}

		owner.showLoading(true);
		if (owner.idealOnly) {
			owner.lastSeq = owner.photos.get(owner.photos.size() - 1).photoId;

			ApiClient.getInstance().getLikeList(
					owner.userId,
					owner.categoryIndex + 1,
					owner.lastSeq,
					owner.apiCallback);
		} else {
            // With an empty list the previous cursor is kept. Otherwise popular mode (1) takes the
            // last photo's lastUpdate and recent mode its photoId; for example, photoId 1234 gives
            // lastSeq 1234, and the callback appends the next page.
            if (owner.photos.size() > 0) {
                if (owner.sortMode == 1) {
                    owner.lastSeq = owner.photos.get(owner.photos.size() - 1).lastUpdate;
                } else {
                    owner.lastSeq = owner.photos.get(owner.photos.size() - 1).photoId;
                }
            }
            // load
            ApiClient.getInstance().getSubCategoryList(owner.userId, owner.categoryIndex + 1,
                    owner.sortMode, owner.lastSeq, owner.apiCallback);
		}

	}
}

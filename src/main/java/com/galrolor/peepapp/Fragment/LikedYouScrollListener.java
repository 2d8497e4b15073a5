/*
 * Endless-scroll hook for LikedYouFragment that requests the next page of the follow list,
 * starting after the last loaded item.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;

final class LikedYouScrollListener
        extends EndlessScrollListener2 {
   final LikedYouFragment owner;

   LikedYouScrollListener(LikedYouFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onLoadMore(int page, int totalItemsCount) {
      // More is requested only once at least 30 items are loaded. For example, with 30 items the
      // 30th item's id becomes lastSeq and is sent as the cursor.
      if ((this.owner.items != null) && (this.owner.items.size() >= 30)) {
         this.owner.lastSeq = (this.owner.items.get(-1 + this.owner.items.size())).id;
         ApiClient.getInstance().getFollowList(this.owner.userId, this.owner.listType, this.owner.lastSeq, this.owner.responseCallback);
      }
   }
}

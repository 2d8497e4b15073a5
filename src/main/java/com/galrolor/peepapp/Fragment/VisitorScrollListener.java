/*
 * Loads further pages of the visitor list. Each onLoadMore sets lastSeq to the id of the last
 * loaded visitor, or 0 when there are none, and requests getVisitorList for the shared
 * dataCallback. Unlike the liked-you scroller, it needs no minimum row count.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;

/** Infinite scroller **/
final class VisitorScrollListener extends EndlessScrollListener2 {

    final VisitorFragment fragment;

    VisitorScrollListener(final VisitorFragment visitorFragment) {
        super();

        this.fragment = visitorFragment;
    }

    @Override
    public final void onLoadMore(final int page, final int totalItemsCount) {
        if (this.fragment.visitors != null && this.fragment.visitors.size() > 0) {
            this.fragment.lastSeq = this.fragment.visitors.get(this.fragment.visitors.size() - 1).id;
        } else {
            // With no rows the cursor falls back to 0, so the data callback treats the reply as a
            // first page and clears the list.
            this.fragment.lastSeq = 0;
        }

        ApiClient.getInstance().getVisitorList(this.fragment.userId, this.fragment.lastSeq, this.fragment.dataCallback);
    }

}

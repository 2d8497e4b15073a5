package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;

final class BadgeScrollListener extends EndlessScrollListener2 {
    final BadgeFragment fragment;

     BadgeScrollListener(BadgeFragment fragment) {
        super();
        this.fragment = fragment;
    }

     @Override
     public final void onLoadMore(int page, int totalItemsCount) {
        if (!fragment.loading) {
            fragment.loading = true;
            new StringBuilder("badge mFirstSeq mArrPhotoInfo : ").append(fragment.offset);
            fragment.loadBadges(fragment.userId, fragment.offset);
        }
    }
}

/*
 * Drives the photo review from swipe events. A left exit sends flag 1 and a right exit sends flag
 * 2 for that card's photoId, and card removal triggers the next page when few cards remain.
 */
package com.galrolor.peepapp.Fragment;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.galrolor.peepapp.Data.PhotoInfo;

final class CardSwipeListener implements SwipeFlingAdapterView.onFlingListener {
    final AdminPhotoConfirmFragment fragment;

     CardSwipeListener(AdminPhotoConfirmFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void removeFirstObjectInAdapter() {
        // Nothing is removed here; PhotoCertCallback drops the front card after the server
        // replies. With 3 cards left and no request pending, the next page is fetched, but with 4
        // nothing happens.
        fragment.lastSeq = fragment.photoList.get(fragment.photoList.size() - 1).photoId;
        if (fragment.photoList.size() <= 3 && fragment.photoList.size() > 0) {
            if (!fragment.loading) {
                fragment.loading = true;
                fragment.loadPhotos(false);
            }
        }
    }

     @Override
     public final void onAdapterAboutToEmpty(int itemsInAdapter) {
    }

     @Override
     public final void onScroll(float scrollProgressPercent) {
    }

     @Override
     public final void onLeftCardExit(Object obj) {
        if (obj != null) {
            long photoId = ((PhotoInfo) obj).photoId;
            fragment.postPhotoCertFlag(photoId, 1);
        }
    }

     @Override
     public final void onRightCardExit(Object obj) {
        if (obj != null) {
            long photoId = ((PhotoInfo) obj).photoId;
            fragment.postPhotoCertFlag(photoId, 2);
        }
    }
}

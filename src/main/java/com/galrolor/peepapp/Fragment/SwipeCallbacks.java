/*
 * Reacts to the swipe view: removes the swiped card from photoList, prefetches the next page when
 * few cards remain and plays a ripple on the matching button when a card exits. Exits act only
 * while the fragment's swipePending is set and clear it afterwards, so one exit is handled each
 * time it is set.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.andexert.library.RippleView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class SwipeCallbacks implements SwipeFlingAdapterView.onFlingListener {
    final MatchFragment host;
    SwipeCallbacks(MatchFragment fragment) {
        this.host = fragment;
    }
    public final void removeFirstObjectInAdapter() {
        // With an empty list, a toast is shown instead of removing a card.
        if(host.photoList.size() > 0) {
            host.photoList.remove(0);
        } else {
            AppUtils.showToast(host.context, "Empty", Toast.LENGTH_SHORT);
        }

        host.adapter.notifyDataSetChanged();
        // Prefetches when 1 to 3 cards remain and no request is running. For example, with 3 left
        // and a last photoId of 812, the request sends firstSeq=812 and the reply is appended.
        if(host.photoList.size() <= 3 && host.photoList.size() > 0 && !host.loadingMore) {
            host.loadingMore = true;
            host.firstSeq = host.photoList.get(host.photoList.size() - 1).photoId;
            host.fetchMatchList();
        }

    }

    public final void onLeftCardExit(Object card) {
        if(card != null && this.host.swipePending) {
            // A left exit sends a follow request of type 3 for the card owner's userId and ripples
            // the match button.
            ApiClient.getInstance().postFollow(AppUtils.getUserInfo().userId, ((PhotoInfo) card).userId, 3, new ReplyResultHandler(host));
            RippleView rippleView = (RippleView) this.host.query.id(R.id.RV_MATCH_MATCH_BUTTON).getView();
            rippleView.animateRipple(rippleView.getWidth() / 2, rippleView.getHeight() / 2);
            host.swipePending = false;
        }
    }

    public final void onRightCardExit(Object card) {
        if(card != null && this.host.swipePending) {
            // A right exit only ripples the next button; no request is sent.
            RippleView rippleView = (RippleView) this.host.query.id(R.id.RV_MATCH_NEXT_BUTTON).getView();
            rippleView.animateRipple(rippleView.getWidth() / 2, rippleView.getHeight() / 2);
            host.swipePending = false;
        }
    }

    public final void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Clears the pending flag when the adapter is nearly empty, so exits are ignored until it
        // is set again.
        host.swipePending = false;
    }

    public final void onScroll(float scrollProgressPercent) {
    }
}

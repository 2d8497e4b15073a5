/*
 * Handles server replies for the match screen. A list reply (type 58) replaces photoList when
 * firstSeq is 0, putting any pinned photo first on the initial load, and appends to it for later
 * pages. If the search animation has already run but the buttons are still hidden, it also tears
 * down the loading overlay and reveals the cards. A single-photo reply (type 9) is stored as the
 * pinned photo and triggers the list fetch.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

final class MatchListCallback implements ApiClient.ResultCallback {
    final MatchFragment host;

    MatchListCallback(MatchFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onResult(int responseType, Object data) {

        if (responseType == 58 && data != null) {

            if (host.firstSeq == 0) {

                // Empties the old list object before replacing it, so anything still holding that
                // object also sees it empty.
                host.photoList.clear();

                // Drops the old card views so the swipe view rebuilds from the new list.
                host.swipeView.removeAllViewsInLayout();
                host.swipeView.requestLayout();
                host.photoList = (ArrayList<PhotoInfo>) data;
                // The listLoaded check stops the pinned photo from being added again when a filter
                // change refetches from the start.
                if (host.pinnedPhoto != null && !host.listLoaded) {
                    host.photoList.add(0, host.pinnedPhoto);
                }
                host.listLoaded = true;

                // adapter.photos must point at the new object because photoList was replaced.
                host.adapter.photos = host.photoList;
            } else {

                // Later pages are appended to the same object the adapter already holds.
                host.photoList.addAll((ArrayList<PhotoInfo>) data);
                host.adapter.photos = host.photoList;
            }

            if (Preferences.getBoolean("PREFERENCE_MATCH_SEARCH", host.context)) {
                if (host.query.id(R.id.BUTTONBOX).getView().getVisibility() != View.VISIBLE) {
                    ((RelativeLayout) host.query.id(R.id.RL_MATCH_LOADING).getView()).removeAllViews();
                    host.query.id(R.id.RL_MATCH_LOADING).gone();

                    Animation pushAnim = AnimationUtils.loadAnimation(host.context, R.anim.bounce);
                    host.query.id(R.id.CS_MATCH_VIEW).getView().startAnimation(pushAnim);
                    host.query.id(R.id.CS_MATCH_VIEW).visibility(View.VISIBLE);
                    host.query.id(R.id.RL_MATCH_TOPBOX).getView().startAnimation(pushAnim);
                    host.query.id(R.id.RL_MATCH_TOPBOX).visibility(View.VISIBLE);

                    // Buttons appear only when at least one card exists. With an empty list they
                    // stay hidden, so this reveal runs again on the next reply.
                    if (host.photoList != null && host.photoList.size() > 0) {
                        host.query.id(R.id.BUTTONBOX).getView().startAnimation(pushAnim);
                        host.query.id(R.id.BUTTONBOX).visibility(View.VISIBLE);
                    }
                }
            }
        } else if (responseType == 9 && data != null) {
            host.pinnedPhoto = (PhotoInfo) data;
            host.fetchMatchList();
        }
        // Runs for every response type, including null data, so each reply hides the progress
        // overlay.
        host.setLoading(false);
    }
}

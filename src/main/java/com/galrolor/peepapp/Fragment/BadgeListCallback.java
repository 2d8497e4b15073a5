/*
 * Applies a badge page reply to BadgeFragment. The first page (offset 0) replaces the list and
 * scrolls the grid to the top, and later pages are appended. It then advances offset to the last
 * badge's rank, switches between the badge box and the empty box, and always clears loading so the
 * next scroll can fetch.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserSummary;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

final class BadgeListCallback implements ApiClient.ResultCallback {
    final BadgeFragment fragment;

     BadgeListCallback(BadgeFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onResult(int api, Object resultObj) {
        // Only result code 18 is handled; loading is still cleared for any other code.
        if (api == 18) {
            if (resultObj != null) {
                ArrayList<UserSummary> badgeList = (ArrayList<UserSummary>) resultObj;
                if (badgeList.size() > 0) {
                    // Replacing the list also repoints the adapter, whose list starts as null.
                    if(fragment.offset == 0){
                        if (fragment.badges != null) {
                            fragment.badges.clear();
                        }
                        fragment.badges = badgeList;
                        fragment.badgeAdapter.badges = fragment.badges;
                        fragment.badgeAdapter.notifyDataSetChanged();
                        // Delayed so the grid has applied the new data before jumping to the first
                        // item.
                        fragment.rootView.postDelayed(new ScrollToTopRunnable2(this), 300);
                    }else{
                        fragment.badges.addAll(badgeList);
                        fragment.badgeAdapter.notifyDataSetChanged();
                    }
                }


                // With ranks 10, 8 and 5 received, the next request sends offset 5; an empty page
                // leaves offset unchanged.
                if (fragment.badges != null && fragment.badges.size() > 0) {
                    fragment.offset = fragment.badges.get(fragment.badges.size() - 1).rank;
                }

                if (fragment.badges != null && fragment.badges.size() > 0) {
                    fragment.query.id(R.id.RL_BADGE_EXIST_BOX).visibility(View.VISIBLE);
                    fragment.query.id(R.id.RL_BADGE_NONE_BOX).visibility(View.GONE);
                } else {
                    fragment.query.id(R.id.RL_BADGE_EXIST_BOX).visibility(View.GONE);
                    fragment.query.id(R.id.RL_BADGE_NONE_BOX).visibility(View.VISIBLE);
                }
            }else {
                fragment.query.id(R.id.RL_BADGE_EXIST_BOX).visibility(View.GONE);
                fragment.query.id(R.id.RL_BADGE_NONE_BOX).visibility(View.VISIBLE);
            }
        }
        fragment.loading = false;
    }
}

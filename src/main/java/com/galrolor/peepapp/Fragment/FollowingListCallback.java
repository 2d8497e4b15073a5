/*
 * Handles a page of users returned for BlockUserFragment: when lastSeq is 0 the result replaces
 * the list, otherwise it is appended. An empty merged list shows the none box, otherwise the
 * adapter gets the list and refreshes. A null result changes nothing, including the loading state.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

final class FollowingListCallback implements ApiClient.ResultCallback {
    final BlockUserFragment fragment;

    FollowingListCallback(BlockUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int resultCode, Object object) {
        if (object != null) {
            if (fragment.lastSeq == 0) {
                fragment.blockedUsers = (ArrayList) object;
            } else {
                fragment.blockedUsers.addAll((ArrayList) object);
            }

            // The emptiness check runs after merging, so an empty later page still leaves earlier
            // entries on screen.
            if (fragment.blockedUsers.size() == 0) {
                fragment.query.id(R.id.TV_ACTIVITY_NONE).text(R.string.main_no_found_following);
                fragment.query.id(R.id.RL_ACTIVITY_NONE_BOX).visibility(View.VISIBLE);
                fragment.query.id(R.id.RL_ACTIVITY_EXIST_BOX).visibility(View.GONE);
            } else {
                fragment.adapter.users = fragment.blockedUsers;
                fragment.adapter.notifyDataSetChanged();
            }

            fragment.setLoading(false);
        }
    }
}

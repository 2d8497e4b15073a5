/*
 * Applies a page of like entries for LikeListFragment. It appends the entries to the fragment's
 * likes list, refreshes the FollowAdapter and shows either the list box or the empty box,
 * depending on whether anything is loaded.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoPreview;
import com.galrolor.peepapp.adapter.FollowAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

final class LikeListCallback implements ApiClient.ResultCallback {
    final LikeListFragment fragment;

    LikeListCallback(LikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int method, Object result) {
        // Results for any other method code are ignored and the views are left as they are.
        if (method != 7) {
            return;
        }

        if (result != null) {
            // Pages accumulate, because each non-null result is appended to what earlier pages
            // loaded.
            fragment.likes.addAll((ArrayList<PhotoPreview>)result);

            FollowAdapter followAdapter = fragment.adapter;
            followAdapter.items = fragment.likes;
            followAdapter.notifyDataSetChanged();

            // The check uses the total loaded, so an empty later page still shows the list if
            // earlier pages had entries.
            if (fragment.likes.size() > 0) {
                fragment.query.id(R.id.RL_ACTIVITY_EXIST_BOX).visibility(View.VISIBLE);
                fragment.query.id(R.id.RL_ACTIVITY_NONE_BOX).visibility(View.GONE);
            } else {
                fragment.query.id(R.id.RL_ACTIVITY_EXIST_BOX).visibility(View.GONE);
                fragment.query.id(R.id.RL_ACTIVITY_NONE_BOX).visibility(View.VISIBLE);
            }
        } else {
            // A null result shows the empty box even when earlier pages loaded entries.
            fragment.query.id(R.id.RL_ACTIVITY_EXIST_BOX).visibility(View.GONE);
            fragment.query.id(R.id.RL_ACTIVITY_NONE_BOX).visibility(View.VISIBLE);
        }
    }
}

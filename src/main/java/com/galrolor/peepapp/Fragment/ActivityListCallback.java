/*
 * Applies API results to its ActivityFragment's activity feed. Result 6 carries a page of
 * CommentInfo2 items that replaces, extends or ends the list. After that page, the adapter is
 * refreshed, currentSeq is advanced and a new-count request is posted with the fragment's
 * loadCallback. Result 62 zeroes the stored activity counter and refreshes the drawer counters.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.CommentInfo2;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.adapter.FeedbackAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

final class ActivityListCallback implements ApiClient.ResultCallback {
    final ActivityFragment fragment;

    ActivityListCallback(ActivityFragment activityfragment) {
        fragment = activityfragment;
    }

    @Override
    public final void onResult(int i, Object obj) {
        // A null result skips all handling, yet setLoading(false) below still runs.
        if(obj != null) {
            if(i == 6) {
                ArrayList arraylist = (ArrayList)obj;
                if(fragment.currentSeq == 0) {
                    // first page: replace the list and toggle the empty view
                    fragment.feedItems = arraylist;
                    if(fragment.feedItems.size() == 0) {
                        fragment.query.id(R.id.RL_ACTIVITY_NONE_BOX).visibility(View.VISIBLE);
                        fragment.query.id(R.id.LV_ACTIVITY_LISTVIEW).visibility(View.GONE);
                    } else {
                        fragment.query.id(R.id.RL_ACTIVITY_NONE_BOX).visibility(View.GONE);
                        fragment.query.id(R.id.LV_ACTIVITY_LISTVIEW).visibility(View.VISIBLE);
                    }
                } else if(arraylist.isEmpty()) {
                    // Only later pages can end paging: an empty one clears hasMore and leaves
                    // currentSeq as it was.
                    fragment.hasMore.set(false);
                } else {
                    fragment.feedItems.addAll(arraylist);
                }
                FeedbackAdapter feedbackadapter = fragment.adapter;
                feedbackadapter.items = fragment.feedItems;
                feedbackadapter.notifyDataSetChanged();
                if(!arraylist.isEmpty())
                    fragment.currentSeq = ((CommentInfo2)arraylist.get(arraylist.size() - 1)).commentType;
                ApiClient.getInstance().postNewCount(fragment.userId, "feedback", fragment.loadCallback);
            } else if(i == 62) {
                Preferences.putInt("PREFERENCE_COUNTER_ACTIVITY", 0, fragment.context);
                MainActivity.getInstance().drawerFragment.updateCounters();
            }
        }
        fragment.setLoading(false);
    }
}

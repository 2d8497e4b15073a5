/*
 * Receives every timeline list response and merges it into TimelineFragment's state. A type of 1
 * with a non-null list counts as data. When lastPhotoId is 0 the list replaces the rows and
 * switches between the list and the empty-state box; otherwise it is appended. In every case,
 * failures included, it then hands items to the adapter, ends the pull-to-refresh animation and
 * hides the progress views.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.adapter.TimelineAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

final class TimelineLoadCallback
        implements ApiClient.ResultCallback {
    final TimelineFragment timeline;

    TimelineLoadCallback(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    public final void onResult(int type, Object result) {
        TimelineAdapter timelineadapter;
        if (type == 1 && result != null) {
            // A 0 id marks a reload or the first fetch, so the response becomes the new list.
            if (timeline.lastPhotoId == 0)
            {
                timeline.items = (ArrayList) result;
                if (timeline.items.size() > 0)
                {
                    timeline.query.id(R.id.RL_TIMELINE_NONE_BOX).visibility(View.GONE);
                    timeline.query.id(R.id.TV_TIMELINE_PEEP_TEXT).visibility(View.VISIBLE);
                    timeline.query.id(R.id.LV_TIMELINE_LISTVIEW).visibility(View.VISIBLE);
                }
                else
                {
                    timeline.query.id(R.id.RL_TIMELINE_NONE_BOX).visibility(View.VISIBLE);
                    timeline.query.id(R.id.TV_TIMELINE_PEEP_TEXT).visibility(View.GONE);
                    timeline.query.id(R.id.LV_TIMELINE_LISTVIEW).visibility(View.GONE);
                    // Empty first page: the start-match text sends the same action as the footer.
                    timeline.query.id(R.id.TV_TIMELINE_START_MATCH).clicked(new StartMatchClickListener2(this));

                }
            } else
            {
                // Paging fetch: rows are added after the existing ones, continuing from the last
                // row's id that the scroll listener stored.
                timeline.items.addAll((ArrayList) result);
            }
        }
        timelineadapter = timeline.adapter;
        // Needed because the replace branch assigns a new list object; without it the adapter
        // would keep showing the old list.
        timelineadapter.items = timeline.items;
        timelineadapter.notifyDataSetChanged();
        timeline.pullToRefreshList.onRefreshComplete();
        timeline.setProgressVisible(false);
    }
}

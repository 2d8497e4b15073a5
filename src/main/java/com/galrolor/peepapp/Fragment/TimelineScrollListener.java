/*
 * Pages the timeline and fades the post button during scrolling. onScroll keeps a small state
 * machine on the fragment: scrollArmed waits for the row count to grow. After growth, the next
 * scroll that comes within prefetchThreshold rows of the end may request the page after the last
 * loaded photo, and the listener then re-arms. So at most one request goes out per rise in the row
 * count, and the callback's append closes the loop.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.AbsListView;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class TimelineScrollListener
        implements AbsListView.OnScrollListener {
    final TimelineFragment timeline;

    TimelineScrollListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    public final void onScroll(AbsListView abslistview, int firstVisible, int visibleCount, int totalCount) {
        // The list shrank, as after a reload. Page counting restarts and the smaller count is
        // stored. An empty list re-arms, so the first page's arrival counts as growth.
        if (totalCount < timeline.lastFirstVisible) {
            timeline.pageNumber = timeline.firstPage;
            timeline.lastFirstVisible = totalCount;
            if (totalCount == 0) {
                timeline.scrollArmed = true;
            }
        }
        // New rows arrived: disarm and record the count so the near-end check below can act once.
        if (timeline.scrollArmed && totalCount > timeline.lastFirstVisible) {
            timeline.scrollArmed = false;
            timeline.lastFirstVisible = totalCount;
            timeline.pageNumber = 1 + timeline.pageNumber;
        }
        // Near-end test. Example: 23 rows, 5 visible, first visible 16 gives 23 - 5 = 18 <= 16 +
        // 3, so a fetch is considered.
        if (!timeline.scrollArmed && totalCount - visibleCount <= firstVisible + timeline.prefetchThreshold) {
            // Fetches only when rows exist and one of these holds: the user's level is at most 4,
            // the first photo is blocked, or fewer than 50 rows are counted.
            if ((timeline.items == null || timeline.items.size() <= 0) ? false : ((AppUtils.getUserInfo().level <= 4 || ((PhotoInfo) timeline.items.get(0)).isBlocked || totalCount < 50))) {
                // The next page starts after the last loaded photo's id, which the load callback
                // reads as an append.
                if (timeline.items.size() > 0)
                    timeline.lastPhotoId = ((PhotoInfo) timeline.items.get(-1 + timeline.items.size())).photoId;
                else
                    timeline.lastPhotoId = 0;
                timeline.setProgressVisible(true);
                ApiClient.getInstance().getTimelineList(timeline.userId, timeline.lastPhotoId, timeline.loadCallback);
            }
            // Re-armed whether or not a request went out, so nothing more happens until the row
            // count grows again.
            timeline.scrollArmed = true;
        }
    }

    public final void onScrollStateChanged(AbsListView view, int state) {
        // State 0 is SCROLL_STATE_IDLE, 1 is touch scroll and 2 is fling. A fling leaves the
        // button as the touch scroll left it.
        if (state == 0) {
            timeline.query.id(R.id.IV_TIMELINE_POST).animate(timeline.fadeInAnim);
            return;
        }
        if (state == 2)
            return;
        if (state == 1) {
            timeline.query.id(R.id.IV_TIMELINE_POST).animate(timeline.fadeOutAnim);
            return;
        }
    }
}

/*
 * Pull-to-refresh handler for the timeline list. A pull starts a RefreshTask, which reloads the
 * timeline from its first page.
 */
package com.galrolor.peepapp.Fragment;

final class PullRefreshListener
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView> {
    final TimelineFragment timeline;

    PullRefreshListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    @Override
    public final void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
        // A new task is made each time because an AsyncTask instance can be executed only once.
        timeline.new RefreshTask().execute(new Void[0]);
    }
}

package com.galrolor.peepapp.Fragment;

/**
 * A pull gesture starts a RefreshTask, which reloads the timeline from the first page.
 */
final class PullRefreshListener
        implements com.handmark.pulltorefresh.library.s.d<com.handmark.pulltorefresh.library.b> {
    final TimelineFragment timeline;

    PullRefreshListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    @Override
    public final void a() {
        timeline.new RefreshTask().execute(new Void[0]);
    }
}

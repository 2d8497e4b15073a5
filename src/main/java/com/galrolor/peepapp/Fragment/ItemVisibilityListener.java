/*
 * Fades timeline rows as the list scrolls. On each scroll change it walks the row views currently
 * attached to the list. It sets an alpha, from TimelineFragment's offset formula, on each row's
 * user box, and on the bottom message box when that box is shown.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.withplay.comet.R;

final class ItemVisibilityListener
        implements ViewTreeObserver.OnScrollChangedListener {
    final TimelineFragment timeline;

    ItemVisibilityListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    @Override
    public final void onScrollChanged() {
        ListView list = timeline.getListView();
        // Only attached child views are visited, so rows outside the window are left as they were.
        for (int i = 0; i < list.getChildCount(); i++) {
            a(list.getChildAt(i));
        }
    }

    /**
     * Rows without a user box, such as the footer, are skipped. The click listener is set again on
     * every pass, replacing the one set before.
     */
    final void a(View view) {
        float alpha = TimelineFragment.getAlphaForOffset(view.getMeasuredHeight(), view.getTop());
        View userbox = view.findViewById(R.id.RL_LISTITEM_USERBOX);
        View messagebox = view.findViewById(R.id.RL_LISTITEM_MESSAGE_BOTTOM);
        if (userbox != null) {
            userbox.setAlpha(alpha);
            if (messagebox != null && messagebox.getVisibility() == View.VISIBLE) {
                messagebox.setAlpha(alpha);
            }
            userbox.setOnClickListener(new UserBoxClickListener(this));
        }
    }
}

package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.withplay.comet.R;

/**
 * Fades each row's user box, and its message bar when shown, by scroll position, using
 * getAlphaForOffset.
 */
final class ItemVisibilityListener
        implements com.handmark.pulltorefresh.library.b.a_2 {
    final TimelineFragment timeline;

    ItemVisibilityListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    @Override
    public final void a(View view) {
        float alpha = TimelineFragment.getAlphaForOffset(view.getMeasuredHeight(), view.getTop());
        View userbox = view.findViewById(R.id.RL_LISTITEM_USERBOX);
        View messagebox = view.findViewById(R.id.RL_LISTITEM_MESSAGE_BOTTOM);
        if (userbox != null) {
            userbox.setAlpha(alpha);
            if (messagebox != null && messagebox.getVisibility() == 0) {
                messagebox.setAlpha(alpha);
            }
            // Replaces the row's click listener on every pass, so repeated calls do not stack
            // listeners.
            userbox.setOnClickListener(new UserBoxClickListener(this));
        }
    }
}

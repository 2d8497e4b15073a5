package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.CommentInfo2;

/**
 * Opens the profile of the user behind a feed row (action 208, 104). Match and visitor rows hide
 * that user from non-VIP users, so there it opens the same list as a tap on the row's text.
 */
final class FeedbackProfileClickListener implements View.OnClickListener {
    final FeedbackAdapter adapter;
    final CommentInfo2 item;

    FeedbackProfileClickListener(FeedbackAdapter adapter, CommentInfo2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Non-VIP taps on match (3) or visitor (6) rows open list 211 or 214 instead of the
        // profile.
        if (!this.adapter.vip && (this.item.likeCount == 3 || this.item.likeCount == 6)) {
            this.adapter.listener.notifyItemAction(208, this.item.likeCount == 3 ? 211 : 214, "0");
            return;
        }
        // The user id goes as a string.
        this.adapter.listener.notifyItemAction(208, 104, String.valueOf(this.item.userId));
    }
}

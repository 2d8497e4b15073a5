package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.CommentInfo2;

/**
 * Opens what a feed row is about, by its type (likeCount): the photo for a comment, like or post
 * (1, 2, 5), the liked-you list for a match (3), the badges for a gift (4), the visitors (6).
 */
final class FeedbackCommentClickListener implements View.OnClickListener {
    final FeedbackAdapter adapter;
    final CommentInfo2 item;

    FeedbackCommentClickListener(FeedbackAdapter adapter, CommentInfo2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // likeCount is read as the row type.
        switch (this.item.likeCount) {
            case 1:
            case 2:
            case 5:
                // Photo rows pass the photo id; list screens take "0".
                this.adapter.listener.notifyItemAction(208, 205, String.valueOf(this.item.photoId));
                break;
            case 3:
                this.adapter.listener.notifyItemAction(208, 211, "0");
                break;
            case 4:
                this.adapter.listener.notifyItemAction(208, 204, "0");
                break;
            case 6:
                this.adapter.listener.notifyItemAction(208, 214, "0");
                break;
            // Other types do nothing on tap.
            default:
                break;
        }
    }
}

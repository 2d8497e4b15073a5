/*
 * Handles a tap on a feedback row and picks the action from the item's likeCount. A count of 3
 * sends a follow request whose reply goes to FollowResultCallback. A count of 4 sends item action
 * 208/301 with the user id. Any other count sends bundle action 104 with the user and photo ids.
 * All the actions go to the adapter's listener.
 */
package com.galrolor.peepapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.galrolor.peepapp.Data.CommentInfo2;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

final class MatchItemClickListener2 implements View.OnClickListener {
    final FeedbackAdapter adapter;
    final CommentInfo2 item;
    final FeedbackAdapter.FeedbackViewHolder holder;

    MatchItemClickListener2(FeedbackAdapter adapter, CommentInfo2 commentInfo, FeedbackAdapter.FeedbackViewHolder fVig) {
        this.adapter = adapter;
        this.item = commentInfo;
        this.holder = fVig;
    }

    @Override
    public final void onClick(View view) {
        if (this.item.likeCount == 3) {
            // isMine picks mode 2 instead of 1 for the follow request.
            ApiClient.getInstance().postFollow(AppUtils.getUserInfo().userId, this.item.userId, this.item.isMine ? 2 : 1, new FollowResultCallback(this));
            return;
        }

        if (this.item.likeCount == 4) {
            this.adapter.listener.notifyItemAction(208, 301, String.valueOf(this.item.userId));
            return;
        }

        Bundle localBundle = new Bundle();
        localBundle.putLong("BUNDLE_USERID", this.item.userId);
        localBundle.putLong("BUNDLE_PHOTOID", this.item.photoId);
        this.adapter.listener.notifyBundleAction(104, localBundle);
    }
}

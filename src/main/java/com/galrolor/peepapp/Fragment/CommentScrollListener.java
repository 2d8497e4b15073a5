/*
 * Loads more comments when EndlessScrollListener2 asks for them. The id of the last loaded comment
 * becomes firstSeq; an empty list gives 0, which reloads the first page.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;

final class CommentScrollListener extends EndlessScrollListener2 {
	final CommentFragment owner;

	CommentScrollListener(CommentFragment commentFragment) {
		owner = commentFragment;
	}

	@Override
	public final void onLoadMore(int page, int totalItemsCount) {
		if (owner.comments != null && owner.comments.size() > 0)
			owner.firstSeq = owner.comments.get(owner.comments.size() - 1).id;
		else
			owner.firstSeq = 0L;
		owner.loadComments(owner.firstSeq);
	}
}

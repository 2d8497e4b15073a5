/*
 * When the send button is clicked, posts the comment box's text for the fragment's photo. The
 * reply goes through PostCommentCallback to the fragment's commentCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PostCommentCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class CommentSendClickListener implements View.OnClickListener {
	final CommentFragment owner;

	CommentSendClickListener(CommentFragment commentFragment) {
		owner = commentFragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.IV_COMMENT_SEND) {
			String comment = owner.query.id(R.id.ET_COMMENT_TEXT).getText().toString();
			// Blank or whitespace-only text is not sent; instead the box is cleared and a hint
			// toast is shown.
			if (AppUtils.isEmpty(comment.trim())) {
				owner.query.id(R.id.ET_COMMENT_TEXT).text("");
				AppUtils.showToast(owner.context, owner.getString(R.string.index_placeholder_put_comment), Toast.LENGTH_SHORT);
			} else {
				ApiClient api = ApiClient.getInstance();
				long pid = owner.photoId;
				long userId = AppUtils.getUserInfo().userId;
				ApiClient.ResultCallback resultCallback = owner.commentCallback;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("photoId", pid);
				params.put("userId", userId);
				// The check above trims the text, but the text is sent untrimmed, so spaces around
				// it reach the server.
				params.put("cmtTxt", comment);
				params.put("appVer", AppUtils.getAppVersion());
				String url = ApiClient.SERVER_ADDR + "/photo/postCmt/";

				// photoId, userId, cmtTxt and appVer are sent as POST parameters, and the comment
				// box is not cleared here.
				api.queryClient.ajax(url, params, JSONObject.class, new PostCommentCallback(api, resultCallback));
			}
		}
	}
}

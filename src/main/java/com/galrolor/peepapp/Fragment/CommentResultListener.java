/*
 * Handles the comment screen's two API results: code 10 brings a page of comments to show, and
 * code 11 comes back after a comment is posted. After a post it clears the input box and reloads
 * the comments, which leads back into the code 10 path.
 */
package com.galrolor.peepapp.Fragment;

import com.androidquery.AQuery;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentResultListener
        implements ApiClient.ResultCallback
{

    CommentResultListener(CommentFragment commentfragment)
    {
        commentFragment = commentfragment;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
		if (i == 10 && obj != null){
	            // The fragment's loading flag marks a fresh load, which resets the scroll listener
	            // and replaces the list; otherwise the page is appended to the existing list.
	            if(commentFragment.loading){
	                commentFragment.scrollListener.reset();
	                commentFragment.comments = (ArrayList) obj;
	            }
	            else{
	                commentFragment.comments.addAll((ArrayList) obj);
	            }
	            
	            
	            // The adapter is given the fragment's own list object, so both see the same
	            // comments.
	            commentFragment.commentAdapter.comments = commentFragment.comments;
	            commentFragment.commentAdapter.notifyDataSetChanged();
	                        
	            // Selects the last row so the newest comment is in view.
	            commentFragment.query.id(R.id.LV_COMMENT_LISTVIEW).setSelection(commentFragment.commentAdapter.getCount() - 1);
	            
	            CommentFragment.scrollToLatest(commentFragment);
	        }
	        else if (i==11){
	            if (obj !=null){
	                JSONObject result = (JSONObject) obj;
	                // A missing retVal is skipped; a retVal of 4 opens the dialog that asks for an
	                // upload.
	                if (!result.isNull("retVal")) {
	                    try {
	                        if (result.getInt("retVal") == 4)
	                            commentFragment.showNeedUploadDialog();
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }

	            // The box is cleared and the comments are reloaded from argument 0 even when obj
	            // is null.
	            AQuery aq  = commentFragment.query.id(R.id.ET_COMMENT_TEXT);
	            aq.text("");
	            
	            commentFragment.loadComments(0L);
	        }
	}

    final CommentFragment commentFragment;
}

/*
 * Receives a photo's refreshed info from the API and rebuilds the comment box on the pager page
 * that the owning PhotoDetailFragment currently shows. It finds that page by a tag built from the
 * pager's current index, so each page view must carry that tag. It uses the fragment's inflater,
 * which onCreateView sets, to build one row per comment.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolor.peepapp.Data.CommentInfo;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

final class CommentsLoadHandler
    implements ApiClient.ResultCallback
{

    CommentsLoadHandler(PhotoDetailFragment photodetailfragment)
    {
        fragment = photodetailfragment;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        // A null result leaves the page's comment box as it was.
        if(obj != null)
        {
            obj = (PhotoInfo)obj;
            // The page is found by the tag "view" plus the current index, e.g. item 3 is looked up
            // as "view3".
            View view = fragment.pager.findViewWithTag((new StringBuilder("view")).append(fragment.pager.getCurrentItem()).toString());
            // The server's comment count decides whether the box is shown at all, not the size of
            // the comments list.
            if(((PhotoInfo) (obj)).countComment > 0)
            {
                // Old rows are cleared before new ones are added, so a repeat load does not
                // duplicate comments.
                view.findViewById(R.id.LL_LISTITEM_COMMENTBOX).setVisibility(View.VISIBLE);
                ((LinearLayout)view.findViewById(R.id.LL_LISTITEM_COMMENTBOX)).removeAllViews();
                ArrayList arraylist = ((PhotoInfo) (obj)).comments;
                // Only comments whose photoId matches the loaded photo are added; any other
                // entries in the list are skipped.
                if(arraylist != null)
                    for(i = 0; i < arraylist.size(); i++)
                        if(((CommentInfo)arraylist.get(i)).photoId == ((PhotoInfo) (obj)).photoId)
                        {
                            // Each row is inflated with no parent and then added to the box.
                            LinearLayout linearlayout = (LinearLayout)fragment.inflater.inflate(R.layout.item_comment, null, false);
                            ((TextView)linearlayout.findViewById(R.id.TV_COMMENT_ITEM_USERNAME)).setText(((CommentInfo)arraylist.get(i)).userName);
                            ((TextView)linearlayout.findViewById(R.id.TV_COMMENT_ITEM_COMMENT)).setText(((CommentInfo)arraylist.get(i)).text);
                            ((LinearLayout)view.findViewById(R.id.LL_LISTITEM_COMMENTBOX)).addView(linearlayout);
                            (new StringBuilder("USER NAME : ")).append(((CommentInfo)arraylist.get(i)).userName);
                            (new StringBuilder("COMMENT : ")).append(((CommentInfo)arraylist.get(i)).text);
                        }

            } else
            {
                // With no comments the box is hidden and also emptied.
                view.findViewById(R.id.LL_LISTITEM_COMMENTBOX).setVisibility(View.GONE);
                ((LinearLayout)view.findViewById(R.id.LL_LISTITEM_COMMENTBOX)).removeAllViews();
            }
        }
    }

    final PhotoDetailFragment fragment;
}

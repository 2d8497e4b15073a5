/*
 * Turns the keyboard's Done action in the comment box into a tap on the send icon, so both ways of
 * sending go through one click handler.
 */
package com.galrolor.peepapp.Fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.withplay.comet.R;

final class CommentEditorActionListener
        implements android.widget.TextView.OnEditorActionListener
{

    CommentEditorActionListener(CommentFragment commentfragment1)
    {
        commentFragment = commentfragment1;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        switch(i)
        {
        default:
            break;

        // Action id 6 is EditorInfo.IME_ACTION_DONE.
        case 6: // '\006'
        	commentFragment.query.id(R.id.IV_COMMENT_SEND).click();
            break;
        }
        // Returns true for every action id, so the event counts as handled even when nothing was
        // done.
        return true;
    }

    final CommentFragment commentFragment;
}

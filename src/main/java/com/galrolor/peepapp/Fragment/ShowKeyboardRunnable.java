/*
 * Shows the soft keyboard for the comment input and moves focus to that field; it is meant to be
 * posted to run later.
 */
package com.galrolor.peepapp.Fragment;

import android.view.inputmethod.InputMethodManager;

import com.withplay.comet.R;

final class ShowKeyboardRunnable
        implements Runnable
{

    ShowKeyboardRunnable(CommentFragment commentfragment)
    {
        commentFragment = commentfragment;
    }

    public final void run()
    {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputmethodmanager = (InputMethodManager)commentFragment.context.getSystemService("input_method");
        // Show flag 2 is InputMethodManager.SHOW_FORCED. Because this is a toggle, a keyboard that
        // is already showing would be hidden instead.
        inputmethodmanager.toggleSoftInputFromWindow(commentFragment.rootView.findViewById(R.id.ET_COMMENT_TEXT).getApplicationWindowToken(), 2, 0);
        // Focus is requested after the toggle, so typing goes to the comment field.
        commentFragment.rootView.findViewById(R.id.ET_COMMENT_TEXT).requestFocus();
    }

    final CommentFragment commentFragment;
}

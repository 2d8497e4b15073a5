/*
 * Watches touches on the profile scroll view and hides the floating bio length counter on each
 * touch.
 */
package com.galrolor.peepapp.Fragment;

import android.view.MotionEvent;
import android.view.View;

import com.withplay.comet.R;

final class PhotoLayoutTouchListener
        implements android.view.View.OnTouchListener
{

    PhotoLayoutTouchListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        int i = view.getId();
        // The listener is attached to the scroll view, so view is that view rather than the bio
        // field and this branch is taken.
        if (i != R.id.ET_EDIT_PROFILE_BIO)
        {
            editProfileFragment.query.id(R.id.TV_PROFILE_BIO_LIMIT_COUNT_FLOATVIEW).visibility(View.GONE);
        }
        // Returning false lets the scroll view still handle the touch and scroll.
        return false;
    }

    final EditProfileFragment editProfileFragment;
}

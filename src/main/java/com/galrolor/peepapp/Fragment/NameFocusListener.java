/*
 * When the name field gains focus, this schedules ScrollToNameRunnable to bring the name label to
 * the top of the scroll view.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class NameFocusListener
        implements android.view.View.OnFocusChangeListener
{

    NameFocusListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            Runnable runnable = new ScrollToNameRunnable(this);
            // The runnable is posted on the root view and runs on the UI thread after 300
            // milliseconds. Losing focus schedules nothing.
            editProfileFragment.rootView.postDelayed(runnable, 300L);
        }
    }

    final EditProfileFragment editProfileFragment;
}

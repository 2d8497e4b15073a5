package com.galrolor.peepapp.Fragment;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.withplay.comet.R;

/**
 * When the bio field gains focus, the scroll view moves so the bio label is at its top.
 */
final class BioFocusListener
        implements android.view.View.OnFocusChangeListener
{

    BioFocusListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            // Scroll so that the bio label sits at the top of the visible area
            ScrollView scrollview = (ScrollView)editProfileFragment.query.id(R.id.SV_PHOTO_LAYOUT).getView();
            View label = editProfileFragment.query.id(R.id.TV_EDIT_PROFILE_BIO_LABEL).getView();
            Rect rect = new Rect();
            Point point = new Point();
            scrollview.getGlobalVisibleRect(rect, point);
            int location[] = new int[2];
            label.getLocationInWindow(location);
            // The scroll view's offset already takes off its scroll, so the label's window y less
            // that offset is the label's place in the content, the position to scroll to.
            scrollview.smoothScrollTo(0, location[1] - point.y);
        }
    }

    final EditProfileFragment editProfileFragment;
}

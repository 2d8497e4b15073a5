package com.galrolor.peepapp.Fragment;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.androidquery.AQuery;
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
            AQuery aquery1 = editProfileFragment.query.id(R.id.SV_PHOTO_LAYOUT);
            ScrollView scrollview = (ScrollView)aquery1.getView();
            AQuery aquery2 = editProfileFragment.query.id(R.id.TV_EDIT_PROFILE_BIO_LABEL);
            View label = aquery2.getView();
            Rect rect = new Rect();
            Point point = new Point();
            scrollview.getGlobalVisibleRect(rect, point);
            int ai[] = new int[2];
            label.getLocationInWindow(ai);
            // Example: if the label is at window y 900 and the scroll view's visible top is at
            // 200, the view scrolls to 700. This offset is measured from the current position, not
            // from content coordinates.
            scrollview.smoothScrollTo(0, ai[1] - point.y);
        }
    }

    final EditProfileFragment editProfileFragment;
}

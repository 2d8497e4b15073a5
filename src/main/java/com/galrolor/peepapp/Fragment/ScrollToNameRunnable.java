package com.galrolor.peepapp.Fragment;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.withplay.comet.R;

/**
 * Scrolls so that the name label is at the top of the visible part of the scroll view.
 */
final class ScrollToNameRunnable
        implements Runnable
{

    ScrollToNameRunnable(NameFocusListener namefocuslistener)
    {
        nameFocusListener = namefocuslistener;
    }

    public final void run()
    {
        // Scroll so that the name label sits at the top of the visible area
        ScrollView scrollview = (ScrollView)nameFocusListener.editProfileFragment.query.id(R.id.SV_PHOTO_LAYOUT).getView();
        View label = nameFocusListener.editProfileFragment.query.id(R.id.ET_EDIT_PROFILE_NAME_LABEL).getView();
        Rect rect = new Rect();
        Point point = new Point();
        scrollview.getGlobalVisibleRect(rect, point);
        int location[] = new int[2];
        label.getLocationInWindow(location);
        // Label y in the window minus the scroll view's offset gives the scroll target. For
        // example, 650 minus 200 gives 500.
        scrollview.smoothScrollTo(0, location[1] - point.y);
    }

    final NameFocusListener nameFocusListener;
}

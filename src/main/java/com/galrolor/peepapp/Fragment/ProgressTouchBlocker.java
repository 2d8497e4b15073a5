package com.galrolor.peepapp.Fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * User List progress touch blocker
 */
final class ProgressTouchBlocker implements View.OnTouchListener
{
      
      /** The fragment. */
      final UserListFragment fragment;

      /**
       * Instantiates a new progress touch blocker.
       *
       * @param f the fragment
       */
      ProgressTouchBlocker(UserListFragment f)
      {
            // The fragment reference is kept but never used.
            this.fragment = f;
      }

      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
            // Consuming every touch stops input from reaching the views under the progress
            // overlay.
            return true;
      }

}

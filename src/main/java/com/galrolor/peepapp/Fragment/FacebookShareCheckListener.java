package com.galrolor.peepapp.Fragment;

import android.widget.CompoundButton;

/**
 * User check listener for facebook sharing(share / not)
 */
final class FacebookShareCheckListener implements CompoundButton.OnCheckedChangeListener
{
      
      /** The fragment. */
      final TodayFragment fragment;

      /**
       * Instantiates a new facebook share check listener.
       *
       * @param fragment
       *            the fragment
       */
      FacebookShareCheckListener(TodayFragment fragment)
      {
            this.fragment = fragment;
      }

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
            // Every change of the checkbox, including the ones made in code by TodayClickListener,
            // is passed straight to the fragment.
            fragment.updateFacebookShare(isChecked);
      }
}

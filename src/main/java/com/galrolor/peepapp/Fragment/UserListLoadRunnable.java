package com.galrolor.peepapp.Fragment;

/**
 * User List main screen load runnable
 */
final class UserListLoadRunnable implements Runnable
{

      /** The fragment. */
      final UserListFragment fragment;

      /**
       * Instantiates a new user list load runnable.
       *
       * @param fragment
       *            the fragment
       */
      UserListLoadRunnable(UserListFragment fragment)
      {
            // Holds the fragment strongly until the posted delay has run.
            this.fragment = fragment;
      }

      @Override
      public void run()
      {
            // Runs after the 600 ms delay posted from onCreateView.
            fragment.loadUserList();
      }

};

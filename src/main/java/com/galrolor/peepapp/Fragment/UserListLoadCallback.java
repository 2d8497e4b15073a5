/*
 * Receives the user list response for UserListFragment. It stores the per-page map and gives each
 * page already present its users, then hides the loading overlay whatever the result code was.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The callback for the user list load
 */
final class UserListLoadCallback implements ApiClient.ResultCallback
{

      /** The fragment. */
      final UserListFragment fragment;

      /**
       * Instantiates a new user list load callback.
       *
       * @param f the fragment
       */
      UserListLoadCallback(UserListFragment f)
      {
            this.fragment = f;
      }
      
      @SuppressWarnings("unchecked")
      @Override
      public void onResult(int code, Object obj)
      {
            // 유저 정보를 성공적으로 받아 올 경우 ↓
            if (code == 72)
            {
                  if (obj != null)
                  {
                        // On code 72 the result is a map from page position to users. Page i
                        // receives itemsByPage.get(i), which is null when the map has no entry for
                        // that position.
                        fragment.itemsByPage = (HashMap<Integer, ArrayList<UserInfo>>)obj;
                        if (fragment.pageFragments != null)
                        {
                              // 각 페이지 별로 Adapter에 데이터 세팅
                              for (int i = 0; i < fragment.pageFragments.size(); i++)
                              {
                                    fragment.pageFragments.get(i).setUsers(fragment.itemsByPage.get(i));
                              }
                        }
                  }
            }

            // This point is reached for every code, so a failed load also clears isLoading and
            // hides the progress views.
            fragment.isLoading = false;

            if (fragment.rootView != null)
            {
                  // Before the overlay is hidden, it gets a touch listener that consumes every
                  // touch.
                  fragment.rootView.findViewById(R.id.RL_USERLIST_MAIN_PROGRESS).setOnTouchListener(new ProgressTouchBlocker(fragment));
                  fragment.rootView.findViewById(R.id.RL_USERLIST_MAIN_PROGRESS).setVisibility(View.GONE);
                  fragment.rootView.findViewById(R.id.PB_USERLIST_MAIN_PROGRESS).setVisibility(View.GONE);
            }
      }

}

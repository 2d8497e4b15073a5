/*
 * Keeps UserListFragment's pager and currentTab in step with the tab bar, and scrolls the shown
 * page's list when a tab is selected or reselected. Selecting a tab can also open a sign-in notice
 * from MainActivity when its detachedDrawer flag is set.
 */
package com.galrolor.peepapp.Fragment;

import android.support.design.widget.TabLayout;

import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

/**
 * User list tab change listener
 */
final class UserListTabListener implements TabLayout.OnTabSelectedListener
{

      /** The fragment. */
      final UserListFragment fragment;

      /**
       * Instantiates a new user list tab listener.
       *
       * @param f
       *            the fragment
       */
      UserListTabListener(UserListFragment f)
      {
            this.fragment = f;
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab)
      {
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab)
      {
            // 조건에 따라 로그인 안내 팝업 노출
            if (MainActivity.getInstance().detachedDrawer)
            {
                  MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
            }

            if (fragment.viewPager != null)
            {
                  // Moving the pager here is the tap direction, matching the pager-to-tab listener
                  // registered in onCreateView.
                  fragment.viewPager.setCurrentItem(tab.getPosition());
                  if (fragment.currentTab != tab.getPosition())
                  {
                        fragment.currentTab = tab.getPosition();
                  }
                  if ((fragment.pageFragments != null) && (fragment.pageFragments.get(tab.getPosition()) != null))
                  {
                        UserListFragment2 temp = (UserListFragment2)fragment.pageFragments.get(tab.getPosition());
                        if (temp.recyclerView != null)
                        {
                              // Scrolls the newly selected page's list by one pixel each time its
                              // tab is selected.
                              temp.recyclerView.scrollBy(0, 1);
                        }
                  }
            }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab)
      {
            // Only reselecting the current tab scrolls its list back to the top, and a
            // ScrollNudgeRunnable for the same page is posted 300 ms later.
            if ((fragment.pageFragments != null) && (fragment.currentTab == tab.getPosition()))
            {
                  UserListFragment2 temp = (UserListFragment2)fragment.pageFragments.get(tab.getPosition());
                  if (temp.recyclerView != null)
                  {
                        // 재선택 시 목록 맨 위로 이동
                        temp.recyclerView.scrollToPosition(0);
                        temp.recyclerView.postDelayed(new ScrollNudgeRunnable(temp), 300);
                  }
            }
      }
}

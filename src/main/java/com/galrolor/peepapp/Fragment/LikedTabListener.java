/*
 * Connects the tab bar of LikedMainFragment to its pager and page fragments. Selecting a tab moves
 * the pager, records selectedTab and scrolls that page's list by one pixel. Reselecting the
 * current tab scrolls that page's list back to the top. Pages are looked up in the owner's pages
 * map, so a page the adapter has not created yet, or any page after the map is cleared, is left
 * alone.
 */
package com.galrolor.peepapp.Fragment;

import android.support.design.widget.TabLayout;

import com.withplay.comet.R;

final class LikedTabListener
        implements TabLayout.OnTabSelectedListener {
   final LikedMainFragment owner;

   LikedTabListener(LikedMainFragment owner) {
      this.owner = owner;
   }

   public final void onTabReselected(TabLayout.Tab tab) {
      // Acts only when the reselected tab matches selectedTab. A LikedYouFragment page uses its
      // own scrollToTop, which also nudges the list 300 ms later.
      if ((this.owner.pages != null) && (this.owner.selectedTab == tab.getPosition())) {
         if ((this.owner.pages.get(tab.getPosition()) instanceof LikedYouFragment)) {
            ((LikedYouFragment) this.owner.pages.get(tab.getPosition())).scrollToTop();
         } else if ((this.owner.pages.get(tab.getPosition()) instanceof LikedYouFragment2)) {
            LikedYouFragment2 localLikedYouFragment2 = (LikedYouFragment2) this.owner.pages.get(tab.getPosition());
            if (localLikedYouFragment2.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView() != null) {
               localLikedYouFragment2.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().smoothScrollToPosition(0);
            }
         }
      }
   }

   public final void onTabSelected(TabLayout.Tab tab) {
      if (this.owner.viewPager != null) {
         this.owner.viewPager.setCurrentItem(tab.getPosition());
         // selectedTab changes only here, so onResume and onTabReselected rely on it following the
         // last selection.
         if (this.owner.selectedTab != tab.getPosition()) {
            this.owner.selectedTab = tab.getPosition();
         }
         if (this.owner.pages != null) {
            // The page type decides how the list is reached: LikedYouFragment through nudgeScroll,
            // and LikedYouFragment2 through its query helper, which is skipped when no list view
            // is found.
            if ((this.owner.pages.get(tab.getPosition()) instanceof LikedYouFragment)) {
               ((LikedYouFragment) this.owner.pages.get(tab.getPosition())).nudgeScroll();
            } else if ((this.owner.pages.get(tab.getPosition()) instanceof LikedYouFragment2)) {
               LikedYouFragment2 localLikedYouFragment2 = (LikedYouFragment2) this.owner.pages.get(tab.getPosition());
               if (localLikedYouFragment2.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView() != null) {
                  localLikedYouFragment2.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().scrollBy(0, 1);
               }
            }
         }
      }
   }

   /**
    * Nothing happens when a tab loses selection; selectedTab is updated by the next onTabSelected
    * instead.
    */
   public final void onTabUnselected(TabLayout.Tab tab) {
   }
}

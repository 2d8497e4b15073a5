/*
 * Hosts two tabs backed by a view pager. Pager position 0 is a LikedYouFragment and position 1 is
 * a LikedYouFragment2. The root view and tabs are built once, on the first onCreateView. The pager
 * adapter records each page it creates in pages, so LikedTabListener and onResume can reach the
 * live page fragments. selectedTab is kept in step by the tab listener. On resume, API 18 and
 * above redraw the first page and rebuild the pager pages. Older platforms rebuild the tabs only
 * when the stored VIP flag has changed.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.CustomView.GestureViewPager;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.HashMap;

public final class LikedMainFragment
        extends ActionBarFragment {
   /**
    * Set in onCreateView to the instance whose view was created last. It is null until then, and
    * LikedResponseCallback reads it to update badges.
    */
   private static volatile LikedMainFragment INSTANCE = null;

   public static LikedMainFragment getInstance() {
      return INSTANCE;
   }

   private Bundle arguments;
   private Context context;
   /**
    * VIP flag as read the last time the tabs were built. On older platforms onResume compares it
    * with preferences to decide whether to rebuild.
    */
   private boolean wasVip = false;
   private AQuery query;
   /**
    * Page fragments keyed by pager position, filled by LikedPagerAdapter.getItem. It is set to
    * null in onDestroy, which is why every reader checks it for null.
    */
   HashMap<Integer, Fragment> pages = new HashMap();
   /**
    * Position of the last selected tab, written by LikedTabListener. It starts at 0, which matches
    * the first page.
    */
   int selectedTab;
   SparseArray<Parcelable> savedStates = new SparseArray();
   private boolean reloadPending = false;
   GestureViewPager viewPager;
   public static int initialTab = 1;

   /**
    * Needs rootView to be inflated already. It can run again: removeAllTabs clears the old tabs,
    * and a new adapter replaces the old one on the pager.
    */
   private void setupTabs() {
      this.wasVip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context);
      if (this.tabLayout == null) {
         this.tabLayout = ((TabLayout) this.rootView.findViewById(R.id.tabLayout));
      }
      this.tabLayout.removeAllTabs();
      // Gravity 0 is TabLayout.GRAVITY_FILL, so the two tabs share the full width.
      this.tabLayout.setTabGravity(0);
      this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.index_likedyou)));
      this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.index_youliked)));
      if (this.tabLayout != null) {
         this.viewPager = ((GestureViewPager) this.rootView.findViewById(R.id.VP_MAIN_LIKED_LIST));
         FragmentManager localFragmentManager;
         // Child fragment managers exist only from API 17, so older platforms host the pages in
         // this fragment's own fragment manager.
         if (Build.VERSION.SDK_INT >= 17) {
            localFragmentManager = getChildFragmentManager();
         } else {
            localFragmentManager = this.getFragmentManager();
         }
         // The page count is taken from the tab count, 2 here, so pager positions 0 and 1 line up
         // with the two tabs.
         LikedPagerAdapter localLikedPageAdapter = new LikedPagerAdapter(localFragmentManager, this.tabLayout.getTabCount());
         // Pager swipes move the tab indicator, and LikedTabListener moves the pager when a tab is
         // tapped, keeping the two in step.
         this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
         this.viewPager.setAdapter(localLikedPageAdapter);
         this.tabLayout.setOnTabSelectedListener(new LikedTabListener(this));
      }
   }

   /**
    * The host activity must implement AdapterCallback. If it does not, attaching fails with a
    * ClassCastException that names the activity.
    */
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      try {
         this.adapterCallback = ((AdapterCallback) activity);
         return;
      } catch (ClassCastException localClassCastException) {
         throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
      }
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Sends one analytics screen view per fragment creation, with the screen name set through
      // the &cd parameter first.
      this.tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
      this.tracker.set("&cd", "LIKED MAIN");
      this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      new StringBuilder(" ++ onCreateView ++").append(toString());
      if (this != null) {
         INSTANCE = (LikedMainFragment) this;
      }
      // The view is inflated and the tabs are set up only on the first call. Later calls return
      // the same rootView, so the pager and its pages survive a return to this fragment.
      if (this.rootView == null) {
         if (Build.VERSION.SDK_INT >= 21) {
            this.rootView = inflater.inflate(R.layout.layout_liked_main, container, false);
         } else {
            this.rootView = inflater.inflate(R.layout.layout_liked_main_prelollipop, container, false);
         }
         this.query = new AQuery(getActivity(), this.rootView);
         this.context = getActivity().getApplicationContext();
         this.arguments = getArguments();
         setupTabs();
      }
      // In user-list mode, set by the BUNDLE_USERLIST_FRAG_MODE argument, the toolbar uses the
      // normal content type and the badges are refreshed. Otherwise the shadow is hidden and a
      // text title is shown.
      if ((this.arguments != null) && (this.arguments.getBoolean("BUNDLE_USERLIST_FRAG_MODE"))) {
         setupToolbar(100022, ContentTypes.ContentType.Normal, "");
         updateBadges();
      } else {
         hideShadow();
         this.setupToolbar(100022, ContentTypes.ContentType.Text, getString(R.string.index_like_title));
      }
      updateActionBarSelection(100022);
      return this.rootView;
   }

   public void onDestroy() {
      // After this, the null checks in onResume and LikedTabListener skip all page access.
      this.pages = null;
      super.onDestroy();
   }

   public void onDetach() {
      super.onDetach();
   }

   public void onPause() {
      super.onPause();
   }

   public void onResume() {
      if (Build.VERSION.SDK_INT > 17) {
         // The first page's adapter is redrawn only when tab 0 is the selected tab and its
         // fragment is recorded in pages.
         if ((this.pages != null) && (this.pages.get(Integer.valueOf(this.selectedTab)) != null) && (this.selectedTab == 0)) {
            ((LikedYouFragment) this.pages.get(Integer.valueOf(0))).refreshAdapter();
         }
         // notifyDataSetChanged together with POSITION_NONE asks the pager to replace its pages.
         // destroyItem keeps any page that already holds items.
         if (this.viewPager != null) {
            this.viewPager.getAdapter().notifyDataSetChanged();
         }
      } else if (this.wasVip != Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context)) {
         setupTabs();
      }
      super.onResume();
   }

   /**
    * State pager adapter that creates a new page fragment whenever the pager asks for a position,
    * and records it in the outer pages map.
    */
   public final class LikedPagerAdapter
           extends FragmentStatePagerAdapter {
      private int count = 0;

      public LikedPagerAdapter(FragmentManager fragmentManager, int count) {
         super(fragmentManager);
         this.count = count;
      }

      public int getCount() {
         return this.count;
      }

      /**
       * Position 0 yields a LikedYouFragment and position 1 a LikedYouFragment2. Any other
       * position yields null, which is stored in pages as well.
       */
      public Fragment getItem(int position) {
         ActionBarFragment localActionBarFragment = null;
         switch (position) {
            case 0:
               localActionBarFragment = new LikedYouFragment();
               break;
            case 1:
               localActionBarFragment = new LikedYouFragment2();
               break;
            default:
               break;
         }
         // This overwrites any earlier entry, so pages holds the newest fragment created for each
         // position.
         LikedMainFragment.this.pages.put(Integer.valueOf(position), localActionBarFragment);
         new StringBuilder("getItem position = ").append(position).append("fragment = ").append(localActionBarFragment);
         return localActionBarFragment;
      }

      // Always POSITION_NONE so every page is rebuilt on notifyDataSetChanged.
      public int getItemPosition(Object object) {
         new StringBuilder("getItemPosition = POSITION_NONE  ").append(object);
         return -2;
      }

      /**
       * Returns "Page 0" and "Page 1". The visible tab texts are set in setupTabs, not taken from
       * these titles.
       */
      public CharSequence getPageTitle(int position) {
         return "Page " + position;
      }

      // Pages that already hold list items are kept instead of being destroyed.
      public void destroyItem(ViewGroup container, int position, Object object) {
         int i = 0;
         // For example, a LikedYouFragment holding 12 items is left in place, while one whose
         // items are null or empty is destroyed through the superclass.
         if ((object instanceof LikedYouFragment)) {
            LikedYouFragment localLikedYouFragment = (LikedYouFragment) object;
            if (localLikedYouFragment.items != null) {
               i = localLikedYouFragment.items.size();
            }
            if (i <= 0) {
               super.destroyItem(container, position, object);
               new StringBuilder("destroyItem position = ").append(position).append(" ").append(object);
            }
         } else {
            // Any page that is not a LikedYouFragment is cast to LikedYouFragment2 and judged by
            // its likers list instead.
            LikedYouFragment2 localLikedYouFragment2 = (LikedYouFragment2) object;
            if (localLikedYouFragment2.likers != null) {
               i = localLikedYouFragment2.likers.size();
            }
            if (i <= 0) {
               super.destroyItem(container, position, object);
               new StringBuilder("destroyItem position = ").append(position).append(" ").append(object);
            }
         }
      }


   }
}

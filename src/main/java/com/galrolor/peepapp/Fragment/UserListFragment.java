/*
 * Hosts the four-tab user list screen: a TabLayout and a ViewPager whose pages are
 * UserListFragment2 instances, filled from one server call that returns users grouped by page.
 * onCreateView builds the view once and caches it in rootView, sets up the tabs and the pager, and
 * loads the list both at once and again after a delay. While the static billingInitPending flag is
 * set, it also starts in-app billing setup, which runs through PurchaseSetupListener and
 * InventoryQueryListener2 to consume or re-report leftover purchases. Package-private fields such
 * as pageFragments, itemsByPage, billingHelper and inappItems are shared state that those listener
 * classes read and write. onDestroy clears the page maps and disposes the billing helper.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.HitBuilders;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserListFragment extends ActionBarFragment
{
      private AQuery query;
      private Bundle arguments;
      ViewPager viewPager;
      int currentTab;
      /**
       * Pages are keyed by position 0 to 3 and filled by UserListPagerAdapter.getItem as the pager
       * creates them. The loops in applyPageStyles and UserListLoadCallback index this map from 0
       * to size()-1, which assumes the keys run from 0 without gaps.
       */
      HashMap<Integer, UserListFragment2> pageFragments = new HashMap<Integer, UserListFragment2>();
      
      /**
       * 페이지에 따른 유저 정보가 담긴 HashMap
       */
      HashMap<Integer, ArrayList<UserInfo>> itemsByPage = new HashMap<Integer, ArrayList<UserInfo>>();
      
      
      /**
       * UserListLoadCallback sets this to false after every list response, whatever its result
       * code.
       */
      boolean isLoading = false;
       
      private boolean isVip = false;

      public static boolean showForEveryone = false;

      /**
       * Products to look for in the billing inventory, appended by PurchaseSetupListener from the
       * application's matches and feedItems.
       */
      ArrayList<InAppItem> inappItems = new ArrayList<InAppItem>();
      /**
       * Holds the latest fragment that built its view and is returned by getInstance; volatile
       * makes the newest reference visible to every thread.
       */
      private static volatile UserListFragment instance = null;
      
      /** The list callback. */
      private ApiClient.ResultCallback listCallback = new UserListLoadCallback(this);

      /**
       * Returns null until some instance has run onCreateView without a cached view.
       */
      public static UserListFragment getInstance()
      {
            return instance;
      }

      @Override
      public void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);

            // A stored user id of 0 is tracked under the T_UserListMain screen name and any other
            // id under M_UserListMain; a screen view hit is sent on every onCreate.
            long userId = Preferences.getLong("PREFERENCE_USERINFO_ID", getActivity().getApplicationContext());
            tracker = ((PeepApplication)getActivity().getApplication()).getTracker();

            // 화면 이름 트래킹
            if (userId == 0)
            {
                  tracker.set("&cd", "T_UserListMain");
            }
            else
            {
                  tracker.set("&cd", "M_UserListMain");
            }
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
      }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
            new StringBuilder(" ++ onCreateView ++").append(this.toString());

            // The view is built only while rootView is null, so a fragment coming back from the
            // back stack reuses its tabs and pager. The toolbar setup and the list load after this
            // block run on every call.
            if (rootView == null)
            {
                  if (this != null)
                  {
                        instance = this;
                  }
                  // 롤리팝 이상
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                  {
                        // Devices before Lollipop get a separate layout; applyPageStyles uses the
                        // same version test to pick the background image array.
                        rootView = inflater.inflate(R.layout.layout_userlist_main, container, false);
                  }
                  // 롤리팝 미만
                  else
                  {
                        rootView = inflater.inflate(R.layout.layout_userlist_main_prelollipop, container, false);
                  }
                  query = new AQuery(getActivity(), rootView);

                  context = getActivity().getApplicationContext();
                  arguments = getArguments();

                  isVip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", context);

                  if (tabLayout == null)
                  {
                        tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayout);
                  }
                  // Tabs are cleared before the four are added, so a reused TabLayout does not
                  // collect duplicates. The order in which they are added fixes page positions 0
                  // to 3 in the adapter.
                  tabLayout.removeAllTabs();
                  tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                  tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.tab_txt_popular)));
                  tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.tab_txt_recent)));
                  tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.tab_txt_near)));
                  tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.tab_txt_new)));

                  if (tabLayout != null && rootView != null)
                  {
                        FragmentManager fm;
                        // Nested pages use the child fragment manager on API 17 and later; older
                        // versions fall back to the activity's manager.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                              fm = getChildFragmentManager();
                        }
                        else
                        {
                              fm = getFragmentManager();
                        }
                        viewPager = (ViewPager)rootView.findViewById(R.id.VP_MAIN_USER_LIST);
                        UserListPagerAdapter adapter = new UserListPagerAdapter(fm, tabLayout.getTabCount());
                        // An offscreen limit of 3 with four pages keeps every created page
                        // attached, so the entries in pageFragments keep their views.
                        viewPager.setOffscreenPageLimit(3);
                        // This page listener moves the tab indicator when the user swipes, and
                        // UserListTabListener moves the pager when a tab is tapped, which keeps
                        // the two in step.
                        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        viewPager.setAdapter(adapter);

                        tabLayout.setOnTabSelectedListener(new UserListTabListener(this));
                  }
                  if (viewPager != null)
                  {
                        // Opens on the page numbered by PeepApplication.sessionCount; ViewPager
                        // clamps a larger value to the last page.
                        viewPager.setCurrentItem(PeepApplication.sessionCount);
                  }

                  // Repeats the load 600 ms later. UserListLoadCallback fills only pages already
                  // present in pageFragments, so pages created after the immediate load below also
                  // get their data.
                  rootView.postDelayed(new UserListLoadRunnable(this), 600);

                  // Setup runs only while the static flag is true and then clears it, so later
                  // fragment instances skip it unless other code resets the flag; the result
                  // arrives in PurchaseSetupListener.
                  if (billingInitPending)
                  {
                        billingHelper = getBillingHelper();
                        billingHelper.startSetup(new PurchaseSetupListener(this));
                        billingInitPending = false;
                  }
            }

            setupToolbar(100030, ContentTypes.ContentType.Normal, "");

            loadUserList();
            updateActionBarSelection(100030);

            return rootView;
      }

      @Override
      public void onAttach(Activity activity)
      {
            super.onAttach(activity);

            try
            {
                  // The host activity must implement AdapterCallback; any other activity fails at
                  // attach time with a ClassCastException.
                  adapterCallback = (AdapterCallback)activity;
            }
            catch (ClassCastException e)
            {
                  throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
            }
      }

      @Override
      public void onResume()
      {
            // When the screen resumes, the visible page refreshes its selected user; pageFragments
            // is null after onDestroy, so the check guards that case.
            if (pageFragments != null && pageFragments.get(currentTab) != null)
            {
                  pageFragments.get(currentTab).refreshSelectedUser();
            }
            super.onResume();
      }

      @Override
      public void onDestroyView()
      {
            super.onDestroyView();
      }

      /**
       * Creates the tab view.
       *
       * @param resId
       *            the res id
       * @return the text view
       */
      private TextView createTabView(int resId)
      {
            TextView customNumberView = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            customNumberView.setText(resId);

            // When MainActivity.screenWidth is below 600, the tab label text is reduced to 12 dip.
            if (MainActivity.screenWidth < 600)
            {
                  customNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }

            return customNumberView;
      }

      /**
       * Creates a new UserListFragment2 for each position from 0 to 3, and getCount reports the
       * number of tabs passed in.
       */
      public final class UserListPagerAdapter extends FragmentStatePagerAdapter
      {
            private int pageCount;

            public UserListPagerAdapter(FragmentManager fm, int count)
            {
                  super(fm);
                  pageCount = 0;
                  pageCount = count;
            }

            @Override
            public int getCount()
            {
                  return pageCount;
            }

            @Override
            public Fragment getItem(int position)
            {
                  Fragment fragment = null;
                  switch (position)
                  {
                        case 0:
                              fragment = UserListFragment2.newInstance(0);
                              break;

                        case 1:
                              fragment = UserListFragment2.newInstance(1);
                              break;

                        case 2:
                              fragment = UserListFragment2.newInstance(2);
                              break;

                        case 3:
                              fragment = UserListFragment2.newInstance(3);
                              break;
                  }
                  // Each created page is recorded under its position and replaces any earlier page
                  // stored there; a position outside 0 to 3 would store null.
                  pageFragments.put(position, (UserListFragment2)fragment);
                  new StringBuilder("getItem position = ").append(position).append("fragment = ").append(fragment);
                  return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                  return "Page " + position;
            }

            @Override
            public void destroyItem(View container, int position, Object object)
            {
                  super.destroyItem(container, position, object);
            }
      }

      /**
       * Load user list through the API server
       */
      public void loadUserList()
      {
            // The stored gender preference is passed as the filter flag. The response reaches
            // listCallback, which is UserListLoadCallback, with code 72 on success.
            boolean gender = Preferences.getBoolean("PREFERENCE_USERLIST_GENDER_CHECK", context);

            ApiClient.getInstance().getAllList(AppUtils.getUserInfo().userId, listCallback, gender);
      }


      /**
       *  Apply background images, header text graphics based on the mode
       */
      public void applyPageStyles()
      {
            TypedArray arrText;

            TypedArray arrBGImages;

            Drawable bgDrawable;
            Drawable txtDrawable;

            // Restyles the header of each stored page from index 0 up to size()-1. Each page's
            // mode picks its entry in the background and text arrays.
            if (pageFragments != null)
            {
                  for (int i = 0; i < pageFragments.size(); i++)
                  {
                        UserListFragment2 fragment = pageFragments.get(i);

                        // The pre-Lollipop image array is the default and is replaced on Lollipop
                        // and later, where the info text is also placed below the action bar: a 56
                        // px bar height gives a 43 px top margin.
                        arrBGImages = fragment.context.getResources().obtainTypedArray(R.array.userlist_bg_image_prelollipop);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                              arrBGImages = fragment.context.getResources().obtainTypedArray(R.array.userlist_bg_image);

                              ImageView infoTxt = ((ImageView)fragment.headerLayout.findViewById(R.id.IV_INFO_TXT));
                              RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                              params.setMargins(0, (int)(fragment.getResources().getDimensionPixelSize(R.dimen.actionbar_height) - 13), 0, 0);
                              infoTxt.setLayoutParams(params);
                        }
                        arrText = fragment.context.getResources().obtainTypedArray(R.array.userlist_bg_txt);

                        bgDrawable = arrBGImages.getDrawable(fragment.mode);
                        txtDrawable = arrText.getDrawable(fragment.mode);

                        ((ImageView)fragment.headerLayout.findViewById(R.id.IV_BG_IMAGE)).setImageDrawable(bgDrawable);
                        ((ImageView)fragment.headerLayout.findViewById(R.id.IV_INFO_TXT)).setImageDrawable(txtDrawable);

                        // Both typed arrays are recycled only after their drawables have been
                        // read.
                        arrBGImages.recycle();
                        arrText.recycle();

                        fragment.headerLayout.findViewById(R.id.LL_BUTTON_BOX).setVisibility(View.GONE);

                        fragment.updateSexFilter();
                  }
            }
      }

      @Override
      public void onDestroy()
      {
            // Nulling the maps makes onResume, applyPageStyles and the tab listener skip page work
            // after destruction.
            pageFragments = null;
            itemsByPage = null;

            // The helper is disposed and cleared, so a billing callback that arrives later sees
            // null and returns early.
            if (billingHelper != null)
            {
                  billingHelper.dispose();
                  billingHelper = null;
            }
            super.onDestroy();
      }

      /** The selected index. */
      int selectedIndex = 0;

      /** The index. */
      private int index = 0;
      int mode = 0;

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data)
      {
            new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);

            // Without a helper the result is dropped, and super.onActivityResult is not called
            // either.
            if (billingHelper == null)
            {
                  return;
            }

            // Pass on the activity result to the helper for handling
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
            {
                  // not handled by the helper
                  super.onActivityResult(requestCode, resultCode, data);
            }
      }

      // Reports a consumed purchase to the server
      void consumePurchase(Purchase purchase)
      {
            // Sends the purchase's original JSON and signature to the server, and
            // PostConsumeCallback2 handles the reply.
            ApiClient.getInstance().postConsume(AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature, new PostConsumeCallback2(this, purchase));
      }

      // Whether the billing helper still has to be set up
      public static boolean billingInitPending = true;
      
      /**
       * Assigned only in onCreateView while billingInitPending is set; onActivityResult and the
       * billing listeners all check it for null.
       */
      BillingHelper billingHelper;

      /**
       * The listener that will be notified when an in-app billing operation completes, returning consuming products that was purchased
       */
      BillingHelper.ConsumeFinishedListener consumeListener = new SingleConsumeListener(this);
      
      /**
       * The listener that will be notified when an in-app billing operation completes, returning list of consuming products that was purchased
       */
      private BillingHelper.MultiConsumeFinishedListener purchaseListener = new MultiConsumeListener(this);

      /**
       * Receives the inventory query that PurchaseSetupListener starts.
       */
      BillingHelper.InventoryListener inventoryListener = new InventoryQueryListener2(this);
}

/*
 * Handles the follow-list and new-count responses for LikedYouFragment. For request code 19 it
 * creates the list adapter on first use and merges the received page into the fragment's items. It
 * then shows one of three states: the empty box, the masked VIP path for non-VIP users, or the
 * plain list for VIP users. For request code 62 it updates the badges of the liked main screen.
 * The swipe-refresh spinner is stopped and the layout re-enabled after every response, including
 * null ones.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.ListView;

import com.galrolor.peepapp.adapter.LikedYouAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

final class LikedResponseCallback
        implements ApiClient.ResultCallback {
   final LikedYouFragment owner;

   LikedResponseCallback(LikedYouFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(int requestCode, Object result) {
      if (result != null) {
         if (requestCode == 19) {
            // The adapter is built on the first list response and bound to the list view. It
            // receives the current items reference, which may still be null at this point;
            // updateData below supplies the filled list.
            if (this.owner.adapter == null) {
               ListView localListView = (ListView) this.owner.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();
               this.owner.adapter = new LikedYouAdapter(this.owner.context, this.owner.adapterCallback, R.layout.item_likedyou_list, this.owner.items, localListView);
               this.owner.adapter.displayMode = 1;
               this.owner.query.id(R.id.LV_LIKEDYOU_LISTVIEW).adapter(this.owner.adapter);
            }
            if (this.owner.items == null) {
               this.owner.items = new ArrayList();
            }
            // A lastSeq of 0 marks a first-page load: setup, pull-to-refresh or a VIP change. In
            // that case old items are replaced; otherwise the page is appended to them.
            if (this.owner.lastSeq == 0L) {
               this.owner.items.clear();
            }
            // result must be an ArrayList of RequestInfo. Any other type throws ClassCastException
            // here.
            this.owner.items.addAll((ArrayList) result);
            this.owner.adapter.updateData(this.owner.items);
            this.owner.adapter.notifyDataSetChanged();
            // When a list state is held, the endless-scroll listener is reset and the state is
            // dropped.
            if (this.owner.listState != null) {
               this.owner.scrollListener.reset();
               this.owner.listState = null;
            }
            if (this.owner.items.size() == 0) {
               this.owner.query.id(R.id.RL_LIKEDYOU_NONE_BOX).visibility(View.VISIBLE);
               this.owner.query.id(R.id.RL_LIKEDYOU_EXIST_BOX).visibility(View.GONE);
               this.owner.query.id(R.id.TV_LIKEDYOU_START_MATCH).clicked(new StartMatchClickListener(this));
               this.owner.showProgress(false);
            } else {
               // For non-VIP users the VIP box text gets the item count; for example, 7 items turn
               // #1 into 7. The masked image is built 100 ms later, and the progress overlay stays
               // up until LoadVipTask finishes.
               if (!this.owner.wasVip) {
                  String str = this.owner.getString(R.string.likedyou_vip_desc).replace("#1", String.valueOf(this.owner.items.size()));
                  this.owner.query.id(R.id.TV_LIKEDYOU_VIP_DESC).text(str);
                  this.owner.rootView.postDelayed(new LoadVipRunnable(this.owner), 100L);
               } else {
                  // For VIP users the list is shown directly and the follows are reported as seen.
                  // The response to that report comes back through this same callback, and the
                  // local badge counter is reset to 0.
                  this.owner.query.id(R.id.RL_LIKEDYOU_VIP_BOX).visibility(View.GONE);
                  ApiClient.getInstance().postNewCount(this.owner.userId, "follow", this.owner.responseCallback);
                  Preferences.putInt("PREFERENCE_COUNTER_LIKEDYOU", 0, this.owner.context);
                  this.owner.showProgress(false);
               }
               this.owner.query.id(R.id.RL_LIKEDYOU_NONE_BOX).visibility(View.GONE);
            }
         } else if ((requestCode == 62) && (this.owner.isAdded()) && (this.owner.rootView != null)) {
            LikedMainFragment.getInstance().updateBadges();
         }
      }
      // Runs for every response, so a pull-to-refresh that disabled the layout gets it back.
      if (this.owner.swipeLayout != null) {
         this.owner.swipeLayout.setRefreshing(false);
         this.owner.swipeLayout.setEnabled(true);
      }
   }
}

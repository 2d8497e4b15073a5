/*
 * Handles server results for VisitorFragment. Type 53 carries a page of visitors: the adapter is
 * built lazily, rows are replaced or appended depending on lastSeq, the saved scroll position is
 * restored, and either the empty box or the list is shown, with a delayed mask task for non-VIP
 * users. A non-empty page also sends postNewCount with "visitor" back to this same callback. Case
 * 62 clears the stored new-visitor counter and refreshes the drawer counters. Null results are
 * ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.ListView;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.adapter.LikedYouAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

final class VisitorDataCallback implements ApiClient.ResultCallback {

    final VisitorFragment fragment;

    VisitorDataCallback(final VisitorFragment visitorFragment) {
        this.fragment = visitorFragment;
    }

    @Override
    public final void onResult(final int resultType, final Object result) {
        // A null result ends the call at once. Unlike the liked-you callback, there is no refresh
        // state to restore here.
        if (result == null) return;

        switch (resultType) {
            case 53 :
                if (this.fragment.adapter == null) {
                    final ListView listView = this.fragment.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();
                    this.fragment.adapter = new LikedYouAdapter(this.fragment.context, this.fragment.adapterCallback, R.layout.item_likedyou_list, this.fragment.visitors, listView);
                    this.fragment.query.id(R.id.LV_LIKEDYOU_LISTVIEW).adapter(this.fragment.adapter);
                }

                if (this.fragment.visitors == null) {
                    this.fragment.visitors = new ArrayList<RequestInfo>();
                }

                // A lastSeq of 0 means a first page (first load, or a reload after a VIP change),
                // so earlier rows are cleared before the new ones are added.
                if (this.fragment.lastSeq == 0) {
                    this.fragment.visitors.clear();
                }

                this.fragment.visitors.addAll((ArrayList<RequestInfo>) result);
                this.fragment.adapter.updateData(this.fragment.visitors);

                // The position is restored only after updateData, so the rows it points at exist.
                // The paging listener is reset so that scrolling can trigger loads again.
                if (this.fragment.listState != null) {
                    this.fragment.scrollListener.reset();
                    this.fragment.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().onRestoreInstanceState(this.fragment.listState);
                    this.fragment.listState = null;
                }

                if (this.fragment.visitors.size() == 0) {
                    this.fragment.query.id(R.id.RL_LIKEDYOU_NONE_BOX).visibility(View.VISIBLE);
                    this.fragment.query.id(R.id.RL_LIKEDYOU_EXIST_BOX).visibility(View.GONE);
                    this.fragment.query.id(R.id.TV_LIKEDYOU_NONE_DESC).text(R.string.visitor_none);
                    this.fragment.query.id(R.id.TV_LIKEDYOU_START_MATCH).clicked(new StartMatchClickListener3(this));

                    this.fragment.setProgressVisible(false);
                } else {
                    if (!this.fragment.vip) {
                        String visitorDesc = this.fragment.getString(R.string.visitor_vip_desc);
                        // The count is always the number of loaded visitors. For example, 8
                        // visitors turn "#1" into "8".
                        visitorDesc = visitorDesc.replace("#1", String.valueOf(this.fragment.visitors.size()));
                        this.fragment.query.id(R.id.TV_LIKEDYOU_VIP_DESC).text(visitorDesc);
                        // Posting to rootView with a 100 ms delay starts the mask task on the UI
                        // thread after this update. Its onPostExecute shows the VIP box and hides
                        // progress.
                        this.fragment.rootView.postDelayed(new StartMaskTaskRunnable(this.fragment), 100);
                    } else {
                        this.fragment.query.id(R.id.RL_LIKEDYOU_VIP_BOX).visibility(View.GONE);
                        this.fragment.setProgressVisible(false);
                    }

                    // Sent for VIP and non-VIP users alike whenever the list is not empty. The
                    // reply reaches this object's switch.
                    ApiClient.getInstance().postNewCount(this.fragment.userId, "visitor", this.fragment.dataCallback);
                }
                break;

            case 62 :
                // The counter is zeroed first, so the drawer reads the new value when it refreshes
                // its counters.
                Preferences.putInt("PREFERENCE_COUNTER_VISITOR", 0, this.fragment.context);
                MainActivity.getInstance().drawerFragment.updateCounters();
                break;
        }
    }
}

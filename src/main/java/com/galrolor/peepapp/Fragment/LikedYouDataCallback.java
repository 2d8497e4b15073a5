/*
 * Receives the results of the liked-you list requests that LikedYouFragment2 and its scroll
 * listener make, and writes them straight into the fragment's package-private fields: adapter,
 * likers, listState and the views reached through query. Only a non-null result of type 19 changes
 * the list. Every call, including null results and other types, ends by stopping the refresh
 * spinner and enabling pull-to-refresh again. A lastSeq of 0 marks a first page, so the list is
 * cleared before the new rows are added.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.ListView;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.adapter.LikedYouAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

final class LikedYouDataCallback implements ApiClient.ResultCallback {

    final LikedYouFragment2 fragment;

    LikedYouDataCallback(final LikedYouFragment2 likedYouFragment2) {
        this.fragment = likedYouFragment2;
    }

    @Override
    public final void onResult(final int resultType, final Object result) {
        if(result != null) {
            switch(resultType) {
            case 19 :

                // The adapter is created lazily on the first type-19 result and bound to the list
                // view once. Later pages reuse it and only swap its data.
                if (this.fragment.adapter == null) {

                    final ListView listView = this.fragment.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();

                    this.fragment.adapter = new LikedYouAdapter(this.fragment.context, this.fragment.adapterCallback, R.layout.item_likedyou_list, this.fragment.likers, listView);
                    this.fragment.adapter.displayMode = 2;
                    this.fragment.query.id(R.id.LV_LIKEDYOU_LISTVIEW).adapter(this.fragment.adapter);
                }

                if (this.fragment.likers == null) {
                    this.fragment.likers = new ArrayList<RequestInfo>();
                }

                // lastSeq is 0 on the first load and after onRefresh, so old rows are replaced. A
                // non-zero value comes from the scroll listener, so rows are appended. Example: 30
                // rows are loaded, the listener sets lastSeq to the last row's id, and the next 30
                // rows bring the list to 60.
                if (this.fragment.lastSeq == 0) {
                    this.fragment.likers.clear();
                }

                this.fragment.likers.addAll((ArrayList<RequestInfo>) result);
                this.fragment.adapter.updateData(this.fragment.likers);
                this.fragment.adapter.notifyDataSetChanged();
                // listState is set in onPause. When the first result after that arrives, the
                // scroll listener's paging state is reset and the saved state is dropped.
                if (this.fragment.listState != null) {
                    this.fragment.scrollListener.reset();
                    this.fragment.listState = null;
                }

                // An empty result hides the list box, shows the "none" box and wires its start
                // button. Progress is hidden here because no mask task will run.
                if(this.fragment.likers.size() == 0) {
                    this.fragment.query.id(R.id.RL_LIKEDYOU_NONE_BOX).visibility(View.VISIBLE);
                    this.fragment.query.id(R.id.TV_LIKEDYOU_NONE_DESC).text(R.string.youliked_none);
                    this.fragment.query.id(R.id.RL_LIKEDYOU_EXIST_BOX).visibility(View.GONE);
                    this.fragment.query.id(R.id.TV_LIKEDYOU_START_MATCH).clicked(new AdminButtonClickListener(this));
                    this.fragment.setProgressVisible(false);
                } else {
                    this.fragment.query.id(R.id.RL_LIKEDYOU_NONE_BOX).visibility(View.GONE);

                    // For non-VIP users the description shows the stored counter, falling back to
                    // the list size when the counter is 0. With counter 0 and 12 rows "#1" becomes
                    // "12"; with counter 5 it becomes "5". Progress stays visible until
                    // MaskLoadTask finishes.
                    if (!this.fragment.vip) {
                        this.fragment.query.id(R.id.RL_LIKEDYOU_VIP_BOX).visibility(View.VISIBLE);

                        String likedyouDesc = this.fragment.getString(R.string.likedyou_vip_desc);
                        final int cnt = Preferences.getInt("PREFERENCE_COUNTER_LIKEDYOU", this.fragment.context);
                        likedyouDesc = likedyouDesc.replace("#1", String.valueOf((cnt == 0)?this.fragment.likers.size() : cnt));

                        this.fragment.query.id(R.id.TV_LIKEDYOU_VIP_DESC).text(likedyouDesc);

                        this.fragment.new MaskLoadTask().execute();
                    } else {
                        this.fragment.query.id(R.id.RL_LIKEDYOU_VIP_BOX).visibility(View.GONE);

                        // This callback object is passed again, so the reply to postNewCount
                        // returns to this same method, where only type 19 changes the list.
                        ApiClient.getInstance().postNewCount(this.fragment.userId, "follow", this.fragment.dataCallback);

                        this.fragment.setProgressVisible(false);

                    }
                }
                break;
            }
        }

        // This runs after every result, so a pull-to-refresh that onRefresh disabled is enabled
        // again whenever the layout exists.
        if(this.fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(false);
            this.fragment.refreshLayout.setEnabled(true);
        }
    }
}

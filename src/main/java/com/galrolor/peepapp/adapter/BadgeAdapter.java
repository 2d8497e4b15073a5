/*
 * Binds a list of UserSummary entries to badge rows. getView inflates item_badge only for new rows
 * and keeps the row's child views in a ViewHolder stored as its tag. Each bind loads the badge
 * image with Glide and shows or hides a count box through one shared AQuery. A null list reads as
 * zero rows.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.galrolor.peepapp.Data.UserSummary;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class BadgeAdapter extends BaseAdapter {
    private Context context;
    private AQuery query;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show on the next
     * redraw of the rows.
     */
    public ArrayList<UserSummary> badges;
    private LayoutInflater inflater;
    private int layoutResId;

    public BadgeAdapter(Context context, ArrayList<UserSummary> list) {
        this.context = context;
        this.layoutResId = R.layout.item_badge;
        this.badges = list;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.query = new AQuery(this.context);
    }

    @Override
    public final int getCount() {
        // getCount and getItem both treat a null list as empty, so a null list gives zero rows and
        // no getView calls.
        return this.badges == null ? 0 : this.badges.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.badges == null ? null : this.badges.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int p, View convertView, ViewGroup parent) {
        final ViewHolder vh;

        // New rows are inflated with attachToRoot false because the parent list adds them itself.
        // The holder is stored as the tag so reused rows skip the findViewById calls.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, parent, false);
            vh = new ViewHolder();
            vh.image = ((ImageView) convertView
                    .findViewById(R.id.IV_BADGEITEM_IMAGE));
            vh.count = ((TextView) convertView
                    .findViewById(R.id.TV_BADGEITEM_COUNT));
            vh.countBox = ((RelativeLayout) convertView
                    .findViewById(R.id.RL_BADGEITEM_COUNTBOX));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        UserSummary us = (UserSummary)getItem(p);
        if(us!=null) {
            // recycle points the shared AQuery at this row, so the id() lookups below search this
            // row's views.
            this.query.recycle(convertView);
            // An entryId of 0 skips the image request entirely.
            if(us.entryId!=0) {
                String url = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(us.entryId);

                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.badge_opacity_1)
                        .dontTransform()
                        .into(vh.image);
            }
            // The count box appears only for scores above 1. For example, score 1 hides it, and
            // score 3 shows it with the text "3".
            if(us.score>1) {
                this.query.id(vh.countBox).visibility(View.VISIBLE);
                this.query.id(vh.count).text(String.valueOf(us.score));
            } else {
                this.query.id(vh.countBox).visibility(View.GONE);
            }
        }

        return convertView;
    }

    public static final class ViewHolder {
        public ImageView image;
        public TextView count;
        public RelativeLayout countBox;
    }
}

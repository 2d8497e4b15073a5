/*
 * Shows a stack of match photos. Each row has the photo, the poster's name and sortOrder, a
 * category icon and label, and an icon shown only for public photos. getView keeps child views in
 * a ViewHolder tag and loads the photo through AQuery, using its cache when possible. Row 0 is
 * treated as the top of the stack: binding it posts a view to the server, saves the photo as the
 * last match and makes the user box clickable. Clicks are reported to the AdapterCallback
 * listener.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.database.PhotoDatabase;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class MatchAdapter2 extends BaseAdapter {
    private Context context;
    private AQuery query;
    public ArrayList<PhotoInfo> items;
    private LayoutInflater inflater;
    private int layoutResId;
    private long userId;
    /**
     * categoryNames and categoryIcons are read in parallel at index categoryId - 1. For example,
     * categoryId 1 uses the first name and the first icon.
     */
    private String[] categoryNames;
    private TypedArray categoryIcons;
    /**
     * Package-private so that PhotoUserClickListener can report user-box taps through it.
     */
    AdapterCallback listener;

    public MatchAdapter2(Context context, AdapterCallback callback, ArrayList<PhotoInfo> list) {
        this.context = context;
        this.listener = callback;
        this.layoutResId = R.layout.item_match;
        this.items = list;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.query = new AQuery(this.context);
        this.categoryNames = this.context.getResources().getStringArray(R.array.category);
        this.categoryIcons = this.context.getResources().obtainTypedArray(R.array.category_icon_image);
        // Read once at construction, then sent with every view posted for row 0.
        this.userId = AppUtils.getUserInfo().userId;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the photo id as the row id.
        return items.get(position).photoId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();
            holder.image = ((ImageView) convertView.findViewById(R.id.IV_MATCH_IMAGE));
            holder.username = ((TextView) convertView.findViewById(R.id.TV_MATCH_USERNAME));
            holder.facebook = ((ImageView) convertView.findViewById(R.id.IV_MATCH_FACEBOOK));
            holder.categoryImage = ((ImageView) convertView.findViewById(R.id.IV_MATCH_CATEGORY_IMAGE));
            holder.categoryText = ((TextView) convertView.findViewById(R.id.TV_MATCH_CATEGORY_TEXT));
            holder.stack = ((ImageView) convertView.findViewById(R.id.IV_MATCH_STACK));
            holder.userBox = ((RelativeLayout) convertView.findViewById(R.id.RL_MATCH_USER_BOX));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoInfo photoInfo = (PhotoInfo) getItem(position);
        if (photoInfo != null) {
            String imageUrl;
            AQuery aq = this.query.recycle(convertView);
            imageUrl = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photoInfo.imagePath, 3);
            // Asks AQuery to cache the image URL with a 300000 ms expiry, then checks for an
            // already cached bitmap so a hit can be shown at once.
            aq.cache(imageUrl, 300000L);
            Bitmap bitmap = aq.getCachedImage(imageUrl);
            if (bitmap != null) {
                aq.id(holder.image).progress(R.id.PB_MATCH_PROGRESS).image(bitmap);
            } else {
                // On a cache miss, the image loads with memory and file caching on and target
                // width 0, with the progress view shown while it loads.
                aq.id(holder.image).progress(R.id.PB_MATCH_PROGRESS).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photoInfo.imagePath, 3), true, true, 0, -2, null, 0, 1.0F);
            }
            String str = photoInfo.userName;
            // Names longer than 17 characters are cut to the first 16 plus an ellipsis. For
            // example, a 20-character name becomes 16 characters and "…", while a 17-character
            // name is kept whole.
            if (!AppUtils.isEmpty(str) && str.length() > 17) {
                str = str.substring(0, 16) + "…";
            }
            // The left-to-right mark keeps the name and the value in order for right-to-left names
            this.query.id(holder.username).text(("\u200e" + str + ", " + photoInfo.sortOrder));
            this.query.id(holder.facebook).visibility(photoInfo.isPublic ? View.VISIBLE : View.GONE);
            // getResourceId returns -1 when the array entry at that index holds no resource.
            aq.id(holder.categoryImage).image(this.categoryIcons.getResourceId(photoInfo.categoryId - 1, -1));
            this.query.id(holder.categoryText).text(this.categoryNames[(photoInfo.categoryId - 1)]);
            // Only row 0 marks seen, saves the last match, hides the stack image and gets a user
            // click handler; other rows show the stack image and have no user click handler.
            if (position == 0) {
                // This runs on each bind of row 0, so redrawing that row posts the view again and
                // rewrites the saved match.
                ApiClient.getInstance().postPhotoView(this.userId, photoInfo.photoId);
                PhotoDatabase.getInstance();
                PhotoDatabase.clearLastMatch();
                // Clearing first leaves this photo as the only saved last match.
                PhotoDatabase.saveLastMatch(photoInfo);
                this.query.id(holder.stack).visibility(View.GONE);
                this.query.id(holder.userBox).clicked(new PhotoUserClickListener(this, photoInfo));
            } else {
                this.query.id(holder.stack).visibility(View.VISIBLE);
                // Clearing the listener matters because rows are recycled. A view once bound as
                // row 0 would otherwise keep its user click handler.
                holder.userBox.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding skips findViewById.
     */
    public static final class ViewHolder {
        public ImageView categoryImage;
        public TextView categoryText;
        public ImageView facebook;
        public ImageView image;
        public ImageView stack;
        public RelativeLayout userBox;
        public TextView username;
    }
}

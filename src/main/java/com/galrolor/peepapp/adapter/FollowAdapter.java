/*
 * Binds a list of PhotoPreview entries to rows showing a rounded avatar and a user name, reusing
 * row views through a FollowViewHolder kept in each view's tag. Each bind attaches a
 * FollowItemClickListener that sends the entry's user id to the AdapterCallback. The avatar URL is
 * the image server prefix plus getImagePath with argument 1, loaded through AQuery; entries with
 * no image path get a placeholder drawable.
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

import com.withplay.comet.R;

import java.util.ArrayList;

public final class FollowAdapter extends BaseAdapter
{
	/**
	 * Public and replaceable from outside; a null list gives zero rows from getCount.
	 */
	public ArrayList<com.galrolor.peepapp.Data.PhotoPreview> items;
	private com.androidquery.callback.ImageOptions imageOptions;
	private int layoutRes;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private so FollowItemClickListener can reach the host callback.
	 */
	AdapterCallback listener;
	private com.androidquery.AQuery query;

	public FollowAdapter(Context context, AdapterCallback listener, ArrayList<com.galrolor.peepapp.Data.PhotoPreview> items) {
		this.imageOptions = new com.androidquery.callback.ImageOptions();
		this.context = context;
		this.listener = listener;
		this.layoutRes = R.layout.item_follow;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.query = new com.androidquery.AQuery(this.context);
		// Sets the AQuery rounding radius applied to each avatar loaded with these options.
		this.imageOptions.round = 80;
	}

	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		FollowViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in their tag.
		if(view == null) {
			view = this.inflater.inflate(this.layoutRes, parent, false);
			holder = new FollowViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.IV_FOLLOWITEM_IMAGE);
			holder.username = (TextView) view.findViewById(R.id.TV_FOLLOW_USERNAME);
			holder.box = (RelativeLayout) view.findViewById(R.id.RL_FOLLOWITEM_BOX);
			view.setTag(holder);
		} else {
			holder = (FollowViewHolder) view.getTag();
		}

		com.galrolor.peepapp.Data.PhotoPreview item = (com.galrolor.peepapp.Data.PhotoPreview) this.getItem(position);
		if(item != null) {
			// recycle(view) scopes AQuery to this row, so the image load targets the row being
			// bound.
			com.androidquery.AQuery textBox = this.query.recycle(view);
			if(!com.galrolor.peepapp.util.AppUtils.isEmpty(item.imagePath)) {
				String imgUrl = com.galrolor.peepapp.util.AppUtils.IMAGE_SERVER + com.galrolor.peepapp.util.AppUtils.getImagePath(item.imagePath, 1);
				this.query.cache(imgUrl, 0L);
				textBox.id(holder.image).image(imgUrl,this.imageOptions);
			} else {
				// Setting the placeholder explicitly keeps a recycled row from showing the
				// previous user's avatar.
				textBox.id(holder.image).image(R.drawable.profile_empty_2);
			}

			this.query.id(holder.username).text(item.userName);
		}

		// A fresh listener replaces the recycled row's one, so a click reports the entry at this
		// position.
		this.query.id(holder.box).clicked(new FollowItemClickListener(this, item));
		return view;
	}

	public static final class FollowViewHolder {
		public ImageView image;
		public TextView username;
		public RelativeLayout box;
	}
}

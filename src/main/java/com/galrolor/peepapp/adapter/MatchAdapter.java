/*
 * Binds PhotoInfo entries to match cards with a photo, the name plus sortOrder, a badge shown for
 * public entries and a gender icon, reusing views through MatchViewHolder. The photo is taken from
 * AQuery's memory cache when already decoded, otherwise loaded with a progress bar. Only position
 * 0, the top card, reports a photo view to the server, hides the stack image and gets a
 * MatchItemClickListener that sends its ids through notifyBundleAction. While measuredWidth is
 * still 0, the top card also registers a MatchTutorialLayoutListener to measure the image and lay
 * out the tutorial.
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

import com.withplay.comet.R;

import java.util.ArrayList;

public final class MatchAdapter extends BaseAdapter
{
	public ArrayList<com.galrolor.peepapp.Data.PhotoInfo> photos;
	private String[] categories;
	private TypedArray categoryIcons;
	private com.androidquery.AQuery query;
	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * Current user's id, captured once at construction and sent with each photo-view report.
	 */
	private long userId;
	private Context context;
	AdapterCallback listener;
	/**
	 * Width of the top card image, written by MatchTutorialLayoutListener; 0 means not yet
	 * measured and lets getView register that listener.
	 */
	int measuredWidth;

	public MatchAdapter(Context context, AdapterCallback listener, ArrayList<com.galrolor.peepapp.Data.PhotoInfo> photos) {
		this.measuredWidth = 0;
		this.context = context;
		this.listener = listener;
		this.layoutRes = R.layout.item_match;
		this.photos = photos;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.query = new com.androidquery.AQuery(this.context);
		this.categories = this.context.getResources().getStringArray(R.array.category);
		this.categoryIcons = this.context.getResources().obtainTypedArray(R.array.category_icon_image);
		this.userId = com.galrolor.peepapp.util.AppUtils.getUserInfo().userId;
	}

	public final int getCount() {
		return this.photos == null ? 0 : this.photos.size();
	}

	public final Object getItem(int position) {
		return this.photos == null ? null : this.photos.get(position);
	}

	public final long getItemId(int position) {
		// Row id is the entry's photoId.
		return this.photos.get(position).photoId;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		MatchAdapter.MatchViewHolder holder;
		if(view == null) {
			view = this.inflater.inflate(this.layoutRes, parent, false);
			holder = new MatchAdapter.MatchViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.IV_MATCH_IMAGE);
			holder.username = (TextView) view.findViewById(R.id.TV_MATCH_USERNAME);
			holder.facebookBadge = (ImageView) view.findViewById(R.id.IV_MATCH_FACEBOOK);
			holder.categoryImage = (ImageView) view.findViewById(R.id.IV_MATCH_CATEGORY_IMAGE);
			holder.categoryText = (TextView) view.findViewById(R.id.TV_MATCH_CATEGORY_TEXT);
			holder.stack = (ImageView) view.findViewById(R.id.IV_MATCH_STACK);
			holder.userBox = (RelativeLayout) view.findViewById(R.id.RL_MATCH_USER_BOX);
			holder.gender = (ImageView) view.findViewById(R.id.IV_MATCH_GENDER);
			view.setTag(holder);
		} else {
			holder = (MatchAdapter.MatchViewHolder) view.getTag();
		}

		com.galrolor.peepapp.Data.PhotoInfo v = (com.galrolor.peepapp.Data.PhotoInfo) this.getItem(position);
		if(v != null) {
			Bitmap bitmap = null;
			// recycle(view) scopes AQuery to this card, so image loads and progress target the
			// card being bound.
			com.androidquery.AQuery q1 = this.query.recycle(view);
			String imgUrl = com.galrolor.peepapp.util.AppUtils.IMAGE_SERVER + com.galrolor.peepapp.util.AppUtils.getImagePath(v.imagePath, 3);
			// Requests the image into AQuery's cache with a 300000 ms (five minute) expiry, then
			// checks for a bitmap already decoded in memory.
			q1.cache(imgUrl, 300000L);
			bitmap = q1.getCachedImage(imgUrl);
			if(bitmap != null) {
				q1.id(holder.image).progress(R.id.PB_MATCH_ITEM_PROGRESS).image(bitmap);
			} else {
				// With no cached bitmap, the image is fetched with memory and file caching enabled
				// and the progress bar shown until it arrives.
				q1.id(holder.image).progress(R.id.PB_MATCH_ITEM_PROGRESS).image(
					com.galrolor.peepapp.util.AppUtils.IMAGE_SERVER + com.galrolor.peepapp.util.AppUtils.getImagePath(v.imagePath, 3), true, true, 0, -2, null, 0, 1.0F);
			}

			String strUserName = v.userName;
			// Names over 17 characters are cut to their first 16 plus an ellipsis, e.g. 20
			// characters become 17; a name of exactly 17 is left whole.
			if(!com.galrolor.peepapp.util.AppUtils.isEmpty(strUserName) && strUserName.length() > 17) {
				strUserName = strUserName.substring(0, 16) + "\u2026";
			}

			String strPoint = new StringBuilder().append(v.sortOrder).toString();
			StringBuilder sb = new StringBuilder();
			// The left-to-right mark keeps "name, sortOrder" in left-to-right order for
			// right-to-left names.
			String userName1 = sb.append("\u200e").append(strUserName).append(", ").append(strPoint).toString();
			this.query.id(holder.username).text(userName1);
			// 0 and 8 are View.VISIBLE and View.GONE.
			int badgeVisibility = v.isPublic ? 0 : 8;
			this.query.id(holder.facebookBadge).visibility(badgeVisibility);
			int genderIcon;
			// userGender 1 picks the match_gender_m icon; any other value picks match_gender_w.
			if(v.userGender == 1) {
				genderIcon = R.drawable.match_gender_m;
			} else {
				genderIcon = R.drawable.match_gender_w;
			}

			this.query.id(holder.gender).image(genderIcon);
			// Only the top card sets these; the other positions leave the stack image and user box
			// as inflated or recycled.
			if(position == 0) {
				long photoId = v.photoId;
				// Sent on each bind of position 0.
				com.galrolor.peepapp.api.ApiClient.getInstance().postPhotoView(this.userId, photoId);
				this.query.id(holder.stack).visibility(View.GONE);
				this.query.id(holder.userBox).clicked(new MatchItemClickListener(this, v));
				// Registered only while the width is unknown; the listener removes itself after
				// its first callback.
				if(this.measuredWidth == 0) {
					holder.image.getViewTreeObserver().addOnGlobalLayoutListener(new MatchTutorialLayoutListener(this, holder));
				}
			}
		}

		return view;
	}

	public static final class MatchViewHolder {
		public ImageView image;
		public TextView username;
		public ImageView facebookBadge;
		public ImageView categoryImage;
		public TextView categoryText;
		public ImageView stack;
		public RelativeLayout userBox;
		public ImageView gender;
	}
}

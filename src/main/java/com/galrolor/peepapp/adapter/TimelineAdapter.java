package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

/**
 * Timeline rows: the poster's box, the photo, and an action overlay (like, comments, menu) with a
 * comment bar that a tap on the photo fades in and out. PhotoInfo.isFeatured records whether a
 * row's overlay is open.
 */
public final class TimelineAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports an empty list.
	 */
	public ArrayList<PhotoInfo> items;
	/** The photo last acted on; refreshed from the server when the timeline comes back. */
	public PhotoInfo selectedPhoto;
	public final TimelineFragment owner;
	/** Puts a fresh copy of a photo (reply 9 of getPhotoInfo) into the list. */
	public final ApiClient.ResultCallback callback = new PhotoRefreshCallback(this);

	/**
	 * Starts at -1, before any row is chosen.
	 */
	int selectedPosition = -1;
	final AdapterCallback listener;
	final AQuery query;
	final Context context;
	/**
	 * Read once here; a later change of the logged-in user is not seen.
	 */
	final UserInfo loginUser;
	private final LayoutInflater inflater;
	private final String[] categoryNames;
	private final TypedArray categoryIcons;

	public TimelineAdapter(Context context, AdapterCallback listener, ArrayList<PhotoInfo> items, TimelineFragment owner) {
		this.context = context;
		this.listener = listener;
		this.items = items;
		this.owner = owner;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.query = new AQuery(context);
		this.loginUser = AppUtils.getUserInfo();
		this.categoryNames = context.getResources().getStringArray(R.array.category);
		this.categoryIcons = context.getResources().obtainTypedArray(R.array.category_icon_image);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The photo id serves as the row id.
		return items.get(position).photoId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups are done once per new row; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photolist, parent, false);
			holder = new ViewHolder();
			holder.userPhoto = (ImageView) convertView.findViewById(R.id.IV_LISTITEM_USER_PHOTO);
			holder.userName = (TextView) convertView.findViewById(R.id.TV_LISTITEM_USER_NAME);
			holder.afterTime = (TextView) convertView.findViewById(R.id.TV_LISTITEM_AFTER_TIME);
			holder.facebook = (ImageView) convertView.findViewById(R.id.IV_LISTITEM_FACEBOOK);
			holder.categoryImage = (ImageView) convertView.findViewById(R.id.IV_LISTITEM_CATEGORY_IMAGE);
			holder.categoryText = (TextView) convertView.findViewById(R.id.TV_LISTITEM_CATEGORY_TEXT);
			holder.photo = (ImageView) convertView.findViewById(R.id.IV_LISTITEM_PHOTO);
			holder.toggleView = convertView.findViewById(R.id.RL_LISTITEM_MENU_BOX);
			holder.likeButton = convertView.findViewById(R.id.IV_LISTITEM_LIKE);
			holder.commentButton = convertView.findViewById(R.id.IV_LISTITEM_COMMENT);
			holder.menuButton = convertView.findViewById(R.id.IV_LISTITEM_MENU);
			holder.secondaryView = convertView.findViewById(R.id.RL_LISTITEM_MESSAGE_BOTTOM);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoInfo photo = items.get(position);
		// Cached in memory and on file.
		query.id(holder.userPhoto).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photo.userPhoto, 1), true, true);
		// The left-to-right mark keeps "name, age" in order for right-to-left names.
		query.id(holder.userName).text("\u200e" + photo.userName + ", " + photo.sortOrder);
		query.id(holder.afterTime).text(AppUtils.getAfterTimeString(photo.registDate));
		query.id(holder.facebook).visibility(photo.isPublic ? View.VISIBLE : View.GONE);
		// categoryId is 1-based.
		if (photo.categoryId > 0) {
			query.id(holder.categoryImage).image(categoryIcons.getResourceId(photo.categoryId - 1, 0));
			query.id(holder.categoryText).text(categoryNames[photo.categoryId - 1]);
		} else {
			// Cleared so a recycled row does not show the previous photo's category.
			holder.categoryImage.setImageDrawable(null);
			query.id(holder.categoryText).text("");
		}
		query.id(holder.photo).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photo.imagePath, 3), true, true);

		// A hidden overlay stays laid out (INVISIBLE) so its fade-in can be drawn.
		holder.toggleView.setVisibility(photo.isFeatured ? View.VISIBLE : View.INVISIBLE);
		// Unlike the overlay, the closed comment bar takes no space.
		holder.secondaryView.setVisibility(photo.isFeatured ? View.VISIBLE : View.GONE);

		// Listeners are set on every bind so a recycled row acts on its current photo.
		holder.photo.setOnClickListener(new PhotoToggleClickListener(this, position, photo, holder));
		holder.toggleView.setOnClickListener(new EmptyClickListener(this));
		holder.likeButton.setOnClickListener(new LikeClickListener(this, position, photo));
		holder.commentButton.setOnClickListener(new PhotoLikeClickListener(this, position, photo));
		holder.menuButton.setOnClickListener(new PhotoReportClickListener(this, position, photo));
		holder.secondaryView.setOnClickListener(new PhotoDislikeClickListener(this, position, photo));
		return convertView;
	}

	/**
	 * View lookups for one row, stored in the row's tag; SecondaryFadeOutListener reaches
	 * secondaryView through it.
	 */
	public static final class ViewHolder {
		public ImageView userPhoto;
		public TextView userName;
		public TextView afterTime;
		public ImageView facebook;
		public ImageView categoryImage;
		public TextView categoryText;
		public ImageView photo;
		/** The action overlay over the photo. */
		public View toggleView;
		public View likeButton;
		public View commentButton;
		public View menuButton;
		/** The comment bar under the photo, shown with the overlay. */
		public View secondaryView;
	}
}

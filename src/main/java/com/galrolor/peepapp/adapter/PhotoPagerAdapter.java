/*
 * Builds a ViewPager page for each PhotoInfo in items by inflating the timeline row layout and
 * filling it through one shared AQuery. Each page gets its own PageClickListener, bound to its
 * photo, which turns taps into callback actions or opens the photo menu dialog. setItems replaces
 * the list, and because getItemPosition returns POSITION_NONE, every page is then rebuilt.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.dialogs.PhotoMenuDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

/**
 * Pages of the photo detail screen, one photo each, laid out like a timeline row with its action
 * overlay open. Each page is tagged "view" plus its position so the comment box can be found.
 * Taps go to the host as action 205: 104 profile, 203 likes, 103 comments.
 */
public final class PhotoPagerAdapter extends PagerAdapter {

	public ArrayList<PhotoInfo> items = new ArrayList<PhotoInfo>();
	/**
	 * Must be set before the first tap on a page other than the menu button.
	 */
	public AdapterCallback callback;

	private final LayoutInflater inflater;
	private final AQuery query;
	private final String[] categoryNames;
	private final TypedArray categoryIcons;

	public PhotoPagerAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.query = new AQuery(context);
		this.categoryNames = context.getResources().getStringArray(R.array.category);
		// Indexed the same way as categoryNames.
		this.categoryIcons = context.getResources().obtainTypedArray(R.array.category_icon_image);
	}

	public void setItems(ArrayList<PhotoInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoInfo photo = items.get(position);
		View page = inflater.inflate(R.layout.item_photolist, container, false);
		page.setTag("view" + position);
		// Points the shared AQuery at this page so the id lookups below search only inside it; it
		// must come before them.
		query.recycle(page);
		// Loaded through AQuery with both memory and file caching on.
		query.id(R.id.IV_LISTITEM_USER_PHOTO).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photo.userPhoto, 1), true, true);
		query.id(R.id.TV_LISTITEM_USER_NAME).text("\u200e" + photo.userName + ", " + photo.sortOrder);
		query.id(R.id.TV_LISTITEM_AFTER_TIME).text(AppUtils.getAfterTimeString(photo.registDate));
		query.id(R.id.IV_LISTITEM_FACEBOOK).visibility(photo.isPublic ? View.VISIBLE : View.GONE);
		// categoryId is 1-based.
		if (photo.categoryId > 0) {
			// With categoryId 3, the icon and name at index 2 are used; with an id of 0 or less,
			// both views stay as inflated.
			query.id(R.id.IV_LISTITEM_CATEGORY_IMAGE).image(categoryIcons.getResourceId(photo.categoryId - 1, 0));
			query.id(R.id.TV_LISTITEM_CATEGORY_TEXT).text(categoryNames[photo.categoryId - 1]);
		}
		query.id(R.id.IV_LISTITEM_PHOTO).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photo.imagePath, 3), true, true);
		// The overlay is shown from the start because the pager has no toggle; the comment box is
		// hidden but still gets the listener below.
		query.id(R.id.RL_LISTITEM_MENU_BOX).visible();
		query.id(R.id.RL_LISTITEM_MESSAGE_BOTTOM).gone();
		query.id(R.id.LL_LISTITEM_COMMENTBOX).gone();

		PageClickListener listener = new PageClickListener(photo);
		query.id(R.id.RL_LISTITEM_USERBOX).clicked(listener);
		query.id(R.id.IV_LISTITEM_LIKE).clicked(listener);
		query.id(R.id.IV_LISTITEM_COMMENT).clicked(listener);
		query.id(R.id.LL_LISTITEM_COMMENTBOX).clicked(listener);
		query.id(R.id.IV_LISTITEM_MENU).clicked(listener);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view that instantiateItem returned, which matches the identity
		// check in isViewFromObject.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt whenever the list changes.
		return POSITION_NONE;
	}

	/**
	 * One listener per page, shared by all five clickable views and told apart by view id. Any id
	 * other than the user box, like or menu button, meaning the comment button or comment box,
	 * sends 103 with the photo id.
	 */
	private final class PageClickListener implements View.OnClickListener {
		private final PhotoInfo photo;

		PageClickListener(PhotoInfo photo) {
			this.photo = photo;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.RL_LISTITEM_USERBOX) {
				callback.notifyItemAction(205, 104, String.valueOf(photo.userId));
			} else if (id == R.id.IV_LISTITEM_LIKE) {
				callback.notifyItemAction(205, 203, String.valueOf(photo.photoId));
			} else if (id == R.id.IV_LISTITEM_MENU) {
				// The menu is the only tap that does not go through callback; it opens a dialog on
				// the fragment manager that AppUtils supplies.
				PhotoMenuDialog.newInstance(photo.userId, photo.photoId).show(AppUtils.getFragmentManager(), "dialog");
			} else {
				callback.notifyItemAction(205, 103, String.valueOf(photo.photoId));
			}
		}
	}
}

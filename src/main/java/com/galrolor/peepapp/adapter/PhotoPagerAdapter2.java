/*
 * Shows profile photos as one centre-cropped ImageView per page, loaded through AQuery with memory
 * and file caching. Each page carries its PhotoInfo as its tag, so the single click handler in
 * this adapter knows which photo was tapped. POSITION_NONE makes the pager rebuild every page on
 * notifyDataSetChanged.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.util.AppUtils;

import java.util.ArrayList;

/**
 * The profile's photo pager: one full-size photo per page. The owner sets photos and count
 * together. A tap opens the photo's detail screen (action 100, 205).
 */
public final class PhotoPagerAdapter2 extends PagerAdapter implements View.OnClickListener {

	public ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	/**
	 * getCount returns this as set, not photos.size(), so it must not exceed photos.size(), or
	 * instantiateItem fails on the index.
	 */
	public int count;
	public AdapterCallback callback;

	private final Context context;
	private final AQuery query;

	public PhotoPagerAdapter2(Context context) {
		this.context = context;
		this.query = new AQuery(context);
	}

	public PhotoInfo getPhotoInfo(int position) {
		// Throws for a position outside photos, as ArrayList.get does.
		return photos.get(position);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoInfo photo = photos.get(position);
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.setTag(photo);
		page.setOnClickListener(this);
		query.id(page).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photo.imagePath, 3), true, true);
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt whenever the photo list is replaced.
		return POSITION_NONE;
	}

	@Override
	public void onClick(View v) {
		// Reads the photo id back from the tag set in instantiateItem; callback must be set before
		// the first tap.
		callback.notifyItemAction(100, 205, String.valueOf(((PhotoInfo) v.getTag()).photoId));
	}
}

/*
 * Binds a list of CategoryInfo gifts to rows that each show an image and a gem price. categoryId
 * selects a badge picture from the image server, and sortOrder is used as the price. Row views are
 * cached in a GiftViewHolder tag, and every image gets a GiftClickListener holding that row's
 * gift.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolor.peepapp.Data.CategoryInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class GiftAdapter extends BaseAdapter
{
	public ArrayList<CategoryInfo> items;

	private int layoutId;
	private LayoutInflater inflater = null;
	Context context = null;
	private com.androidquery.AQuery query;



	public GiftAdapter(Context context, ArrayList<CategoryInfo> items)
	{
		this.context = context;
		layoutId = R.layout.item_gift;
		this.items = items;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		query = new com.androidquery.AQuery(this.context);
	}


	@Override
	public int getCount() 
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// A null list yields null here, but getCount then reports zero rows, so getView is not
		// reached.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		GiftViewHolder holder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new GiftViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.IV_GIFT_ITEM_IMAGE);
			holder.price = (TextView)convertView.findViewById(R.id.TV_GIFT_ITEM_PRICE);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (GiftViewHolder)convertView.getTag();
		}

		CategoryInfo gift = (CategoryInfo)getItem(position);

		// gift is null only when the list holds a null entry.
		if(gift != null)
		{
			com.androidquery.AQuery aq = query.recycle(convertView);

			if(gift.categoryId != 0)
			{
				String url = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(gift.categoryId);
				// The drawable passed last is shown if the download fails. With categoryId 0, no
				// request is made at all.
				aq.id(holder.image).image(url, true, true, 0, R.drawable.badge_opacity_1);
			}

			String priceStr = context.getResources().getString(R.string.main_gem);
			// sortOrder is the gem price: a sortOrder of 50 turns #1 into 50.
			priceStr = priceStr.replace("#1", gift.sortOrder + "");
			query.id(holder.price).text(priceStr);
		}

		query.id(holder.image).clicked(new GiftClickListener(this, gift));

		return convertView;
	}

	public static final class GiftViewHolder
	{
		public ImageView    image;
		public TextView		price;
	}


}

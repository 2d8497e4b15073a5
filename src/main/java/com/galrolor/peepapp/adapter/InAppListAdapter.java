/*
 * Lists purchasable items as name-and-price rows, reusing row views through a holder kept in each
 * row's tag.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrolor.peepapp.Data.InAppItem;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class InAppListAdapter extends BaseAdapter {
	
	private Context context;
	private int layoutRes;
	private ArrayList<InAppItem> items;
	private LayoutInflater inflater = null;
	
	public InAppListAdapter(Context context, ArrayList<InAppItem> items) {
		this.context = context;
		this.layoutRes = R.layout.item_inapplist;
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() {
		// A null list gives zero rows, so the list view requests no items from it.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(final int position) {
		// Row ids are not used here; every row reports 0.
		return 0;
	}
	
	public static final class InAppViewHolder {
		public TextView name;
		public TextView price;
	}
	
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		
		final InAppViewHolder holder;
		
		// Inflates without attaching to the parent. The holder caches both text views so that
		// rebinding a recycled row skips findViewById.
		if(convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new InAppViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.TV_INAPPLIST_NAME);
			holder.price = (TextView)convertView.findViewById(R.id.TV_INAPPLIST_PRICE);
			convertView.setTag(holder);
		} else {
			holder = (InAppViewHolder)convertView.getTag();
		}
		
		final InAppItem item = (InAppItem)getItem(position);
		
		// A null entry leaves the recycled row's old text in place.
		if(item != null) {
			holder.name.setText(item.title);
			holder.price.setText(item.price);
		}
		
		return convertView;
	}
}

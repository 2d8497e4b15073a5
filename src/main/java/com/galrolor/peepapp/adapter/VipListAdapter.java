/*
 * Renders subscription offers, each row showing a total price, a per-month price with shrunken
 * decimals, a savings percentage and a bonus gem count. getView parses the item's micro-unit price
 * strings and formats them with the currency symbol and fixed separators. formatPrice then drops
 * zero decimals for some currencies. Any parse or format failure falls back to the templates as
 * far as they were filled and logs the item to Crashlytics.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.Data.InAppItem;
import com.withplay.comet.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public final class VipListAdapter extends BaseAdapter {
	
	private Context context;
	private int layoutRes;
	private ArrayList<InAppItem> items;
	private LayoutInflater inflater = null;
	
	/**
	 * Refreshed from the default locale on every bind.
	 */
	private Locale locale = null;
	
	public VipListAdapter(Context context, ArrayList<InAppItem> items) {
		this.context = context;
		this.layoutRes = R.layout.item_inapplist_vip;
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(final int position) {
		return 0;
	}
	
	public static final class VipViewHolder {
		public TextView monthlyPerPrice;
		public TextView totalPrice;
		public TextView gemCount;
		public TextView saveRatio;
		public RelativeLayout discountBox;
	}
	
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		
		final VipViewHolder holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			
			holder = new VipViewHolder();
			
			holder.monthlyPerPrice = (TextView)convertView.findViewById(R.id.TV_VIP_MONTHLY_PER_PRICE);
			holder.totalPrice = (TextView)convertView.findViewById(R.id.IV_VIP_MONTHLY_TOTAL_PRICE);
			holder.gemCount = (TextView)convertView.findViewById(R.id.TV_VIP_PLUS_GEM_COUNT);
			holder.saveRatio = (TextView)convertView.findViewById(R.id.TV_VIP_ITEM_SAVE_RATIO);
			holder.discountBox = (RelativeLayout)convertView.findViewById(R.id.RL_VIP_MONTHLY_PRICE_DISCOUNT);
			
			convertView.setTag(holder);
		} else {
			holder = (VipViewHolder)convertView.getTag();
		}
		
		final InAppItem item = (InAppItem)getItem(position);
		
		if(item != null) {
			String template = context.getString(R.string.vip_inapp_item_months);
			// The first row uses the singular template and every other row the plural one, with #1
			// replaced by the month count and #2 by the per-month price.
			if(position == 0) {
				template = context.getString(R.string.vip_inapp_item_month);
			}
			
			String totalTemplate = context.getString(R.string.vip_inapp_item_total);
			
			try {
				final String currencyCode = item.currencyCode;
				
				locale = Locale.getDefault();
				
				final Double totalDouble = Double.parseDouble(item.priceMicros);
				final Double baseDouble = Double.parseDouble(item.monthlyPriceMicros);
				
				// prices are given in micro units
				final Double o1 = totalDouble / 1000000;
				final Double o2 = baseDouble / 1000000;

				final Currency cy1 = Currency.getInstance(item.currencyCode);
				final String cSymbol = cy1.getSymbol();

				final DecimalFormatSymbols dfsDB1 = new DecimalFormatSymbols(locale);
				// The separators are forced to '.' and ',' whatever the locale, so formatPrice and
				// the span search below can rely on '.' as the decimal point.
				dfsDB1.setDecimalSeparator('.');
				dfsDB1.setGroupingSeparator(',');
				
				// Always gives two decimals: 24 becomes 24.00 and 1234.5 becomes 1,234.50.
				final DecimalFormat dFormat = new DecimalFormat("#,###.00", dfsDB1);
				dFormat.setCurrency(cy1);
				
				totalTemplate = totalTemplate.replace("#1", formatPrice(cSymbol + " " + dFormat.format(o1), currencyCode));
				
				holder.totalPrice.setText(totalTemplate);
				
				final Integer gemCountInteger = Integer.parseInt(item.monthCount);
				
				// The per-month price is the total divided by the month count; a non-numeric count
				// throws and lands in the catch.
				final Double averageDouble = o1 / gemCountInteger.intValue();
				
				final String strRes = formatPrice(cSymbol + " " + dFormat.format(averageDouble), currencyCode);
				
				template = template.replace("#1", item.monthCount).replace("#2", strRes);
				SpannableString spanStr = new SpannableString(template);
				
				// Shrinks the last '.' in the filled template and the two characters after it to
				// 60%, which is the per-month decimals when that '.' is the last one.
				if(template.contains(".")) {
					spanStr.setSpan(new RelativeSizeSpan(0.6f), template.lastIndexOf("."), template.lastIndexOf(".") + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.monthlyPerPrice.setText(spanStr);
				
				// Savings compare paying the monthly price for every month against the total. For
				// example, priceMicros 24000000 and monthlyPriceMicros 10000000 over 3 months give
				// o1 24.00 and o2 10.00, a value before discount of 30.00, a saving of 6.00 and a
				// ratio of 20, shown as 20%.
				final Double valueBeforeDiscount = gemCountInteger.intValue() * o2;
				final Double valueDiscounted = valueBeforeDiscount - o1;
				final Double discountedSavings = valueDiscounted * 100 / valueBeforeDiscount;
				
				final DecimalFormat df = new DecimalFormat("##");
				
				// Single-month items, and offers that cost no less than the monthly rate, hide the
				// discount box.
				if(gemCountInteger.intValue() > 1 && discountedSavings > 0) {
					holder.saveRatio.setText(df.format(discountedSavings) + "%");
					holder.discountBox.setVisibility(View.VISIBLE);
				} else {
					holder.discountBox.setVisibility(View.GONE);
				}
				
				holder.gemCount.setText(item.bonusGems);
			} catch(Exception e) {
				holder.monthlyPerPrice.setText(totalTemplate);
				holder.saveRatio.setText("0%");
				holder.gemCount.setText(item.bonusGems);
				e.printStackTrace();
				
	            Crashlytics.log(Log.ERROR, "Comet", this + " setView : Item price parse error" + item.monthlyPriceMicros);
			}
		}
		
		return convertView;
	}
	
	// Drops the ".00" decimals for currencies that are shown without fractions
	private static String formatPrice(final String priceStr, final String currencyCode) {
        // Example: for KRW, a price ending 11,000.00 becomes 11,000, while an average such as
        // 3,333.33 keeps its decimals; the currency codes match case-insensitively, and other
        // currencies are returned unchanged.
        if(priceStr.contains(".00")) {
        	if("KRW".equalsIgnoreCase(currencyCode) || "HUF".equalsIgnoreCase(currencyCode)  
            		 || "CLP".equalsIgnoreCase(currencyCode) || "IDR".equalsIgnoreCase(currencyCode)
            		 || "VND".equalsIgnoreCase(currencyCode) || "CRC".equalsIgnoreCase(currencyCode)
            		 || "COP".equalsIgnoreCase(currencyCode) || "LBP".equalsIgnoreCase(currencyCode)) {
        		return priceStr.replaceAll("\\.00","");
        	}
        }
        
		return priceStr;
	}
}

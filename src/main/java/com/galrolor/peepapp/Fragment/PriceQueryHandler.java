/*
 * Receives the store's inventory query for the VIP screen. It fills the fragment's in-app items
 * with the store's title, price and description, then shows them in the list with a header, a
 * footer and a click listener. Each of three failures (a failed result, no inventory, or no item
 * list) ends loading, shows a network error dialog and logs a message to Crashlytics. Each return
 * path calls setLoading(false), so a reply always ends the loading state.
 */
package com.galrolor.peepapp.Fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.adapter.VipListAdapter;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Inventory;
import com.galrolor.peepapp.util.SkuDetails;
import com.withplay.comet.R;

final class PriceQueryHandler implements BillingHelper.InventoryListener
{
    PriceQueryHandler(VipFragment vipfragment)
    {
        fragment = vipfragment;
    }

    @Override
    public final void onQueryInventory(BillingResult billingresult, Inventory inventory)
    {
        int i;
        if(billingresult.isFailure())
        {
            fragment.setLoading(false);
            fragment.showDialog(fragment.getString(R.string.common_net_error_check));
            Crashlytics.log(6, "Comet", (new StringBuilder("#mQueryPriceListener : ")).append(billingresult.message).toString());
			return;
        }
    	if (inventory == null){
			fragment.setLoading(false);
            fragment.showDialog(fragment.getString(R.string.common_net_error_check));
			Crashlytics.log(6, "Comet", (new StringBuilder("#mQueryPriceListener inventory Null : ")).append(billingresult.message).toString());
			return;
		}
        if(fragment.items == null)
		{
			fragment.setLoading(false);
			fragment.showDialog(fragment.getString(R.string.common_net_error_check));
			Crashlytics.log(6, "Comet", (new StringBuilder("#mQueryPriceListener mArrInappInfo Null : ")).append(billingresult.message).toString());
			return;
		}
        if(fragment.items != null)
        {
            i = fragment.items.size();
            // Items the store does not know keep their existing text and price.
            for(int j = 0; j < i; j++)
            {
                SkuDetails skudetails = inventory.getSkuDetails(((InAppItem)fragment.items.get(j)).productId);
                if(skudetails != null)
                {
                    ((InAppItem)fragment.items.get(j)).title = skudetails.title;
                    ((InAppItem)fragment.items.get(j)).price = skudetails.price;
                	((InAppItem)fragment.items.get(j)).description = skudetails.description;
                    ((InAppItem)fragment.items.get(j)).basePrice = inventory.getSkuDetails(((InAppItem)fragment.items.get(0)).productId).price;
                }
            }

            // A new adapter is built on each query, over the same items list.
            VipListAdapter vipListAdapter = new VipListAdapter(fragment.context, fragment.items);
            View FooterView = ((LayoutInflater)fragment.context.getSystemService("layout_inflater")).inflate(R.layout.item_inapplist_vip_footer, null, false);
			View HeaderView = ((LayoutInflater)fragment.context.getSystemService("layout_inflater")).inflate(R.layout.item_inapplist_vip_header, null, false);
            // A header and footer are added only when none exist yet, so repeat queries do not
            // stack them. The header puts item n at list position n, which InappItemClickListener
            // relies on.
            int headreViewCount = fragment.query.id(R.id.LV_VIP_LIST).getListView().getHeaderViewsCount();
            int footerViewCount = fragment.query.id(R.id.LV_VIP_LIST).getListView().getFooterViewsCount();
            if(headreViewCount == 0)
            {
                fragment.query.id(R.id.LV_VIP_LIST).getListView().addHeaderView(HeaderView);
            }
            if(footerViewCount == 0)
            {
                fragment.query.id(R.id.LV_VIP_LIST).getListView().addFooterView(FooterView);
            }
            fragment.query.id(R.id.LV_VIP_LIST).adapter(vipListAdapter);
            fragment.query.id(R.id.LV_VIP_LIST).itemClicked(new InappItemClickListener(this));
        }
        fragment.setLoading(false);
    }

    final VipFragment fragment;
}

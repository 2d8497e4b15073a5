/*
 * Handles a tap on a gift by comparing the user's gem balance with the gift's price, held in
 * sortOrder, and showing one of two confirm dialogs. Both dialogs send their buttons to the
 * GiftShopFragment instance. They differ only in message, tag and, for the purchase dialog, the
 * badge id attached with setValue.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.CategoryInfo;
import com.galrolor.peepapp.Fragment.GiftShopFragment;
import com.galrolor.peepapp.dialogs.ConfirmDialog.AlertDialogBuilder;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class GiftClickListener implements View.OnClickListener
{
	final GiftAdapter adapter;
	final CategoryInfo item;
	
	GiftClickListener(GiftAdapter adapter, CategoryInfo item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		// A balance equal to the price is enough: a balance of 20 against a price of 50 gives the
		// shortfall dialog, while a balance of 50 passes.
		if(AppUtils.getUserInfo().gem < item.sortOrder)
		{
			String gemAlertMsg = adapter.context.getResources().getString(R.string.main_need_gem_desc);
			// #1 gets the gift's price and #2 the current balance.
			gemAlertMsg = gemAlertMsg.replace("#1", item != null ? String.valueOf(item.sortOrder ) : "x");
			gemAlertMsg = gemAlertMsg.replace("#2", "" + AppUtils.getUserInfo().gem);

			AlertDialogBuilder giftDlg = new AlertDialogBuilder(adapter.context);
			giftDlg.setTitle(R.string.main_gifts_gem);
			giftDlg.setMessage(gemAlertMsg);
			giftDlg.setPositiveButton(R.string.btn_ok, GiftShopFragment.getInstance());
			giftDlg.setNegativeButton(R.string.btn_cancel, GiftShopFragment.getInstance());
			giftDlg.show(AppUtils.getFragmentManager(), "DIALOG_NOT_ENOUGH_GEM");
		}
		else
		{
			AlertDialogBuilder giftDlg = new AlertDialogBuilder(adapter.context);
			giftDlg.setTitle(R.string.main_gifts_gem);
			giftDlg.setMessage(R.string.main_gift_gem_alert);
			giftDlg.setPositiveButton(R.string.btn_ok, GiftShopFragment.getInstance());
			giftDlg.setNegativeButton(R.string.btn_cancel, GiftShopFragment.getInstance());
			giftDlg.setValue((long) item.categoryId);
			giftDlg.show(AppUtils.getFragmentManager(), "DIALOG_GIFT_BADGE");
		}
	}

}

package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.CategoryInfo;
import com.galrolor.peepapp.adapter.GiftAdapter;
import com.galrolor.peepapp.api.ApiClient;

import java.util.ArrayList;

final class GiftShopCallback implements ApiClient.ResultCallback {

    final GiftShopFragment fragment;

    GiftShopCallback(GiftShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int method, Object result) {
        // Only results tagged with method 24 are used; a null result leaves the list and adapter
        // unchanged.
        if(method != 24 || result == null)
            return;

        ArrayList<CategoryInfo> categoryInfoList = (ArrayList<CategoryInfo>)result;
        for(int x = 0; x < categoryInfoList.size(); x++)
            fragment.giftList.add(categoryInfoList.get(x));

        GiftAdapter giftAdapter = fragment.adapter;
        giftAdapter.items = fragment.giftList;
        giftAdapter.notifyDataSetChanged();
    }
}

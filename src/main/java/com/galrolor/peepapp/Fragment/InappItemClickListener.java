/*
 * Turns a tap on the in-app item list into a purchase; PriceQueryHandler sets this listener on the
 * list.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.galrolor.peepapp.util.AppUtils;

final class InappItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    InappItemClickListener(PriceQueryHandler priceQueryHandler)
    {
        parent = priceQueryHandler;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position 0 is the header that PriceQueryHandler adds, so item n sits at position n and
        // the footer at items.size()+1 fails the last check. Taps within 1500 ms of the last one,
        // or taps made while loading, are ignored.
        if(!AppUtils.isFastClick(1500) && !parent.fragment.loading && i != 0 && i <= parent.fragment.items.size())
            parent.fragment.purchaseSelectItem(adapterview, i);
    }

    final PriceQueryHandler parent;
}

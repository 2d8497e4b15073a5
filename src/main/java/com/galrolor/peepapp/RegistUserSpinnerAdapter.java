/*
 * Supplies a spinner that uses position 0 as a placeholder, showing the join_select text in a
 * faded colour. Other positions show their item in a dark colour. In the drop-down list, position
 * 0 is a zero-height GONE view, so only real items can be chosen, and callers must reserve an
 * entry at index 0.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.withplay.comet.R;

final class RegistUserSpinnerAdapter extends ArrayAdapter<String> {
    final RegistUserActivity activity;

    RegistUserSpinnerAdapter(RegistUserActivity registuseractivity, Context context) {
        super(context, R.layout.item_spinner);
        this.activity = registuseractivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        LayoutInflater layoutinflater = (LayoutInflater) activity.context.getSystemService("layout_inflater");

        View view = layoutinflater.inflate(R.layout.item_spinner, parent, false);
        TextView textview = (TextView) view.findViewById(android.R.id.text1);
        textview.setTextSize(16F);
        if (position == 0) {
            // Position 0 shows the resource text instead of getItem(0).
            textview.setText(R.string.join_select);
            textview.setTextColor(activity.getResources().getColor(R.color.color_black_30));
        } else {
            textview.setTextColor(activity.getResources().getColor(R.color.color_black_87));
            textview.setText(getItem(position));
        }
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            // hide the placeholder row in the drop-down list
            TextView textview = new TextView(getContext());
            view = textview;
            textview.setHeight(0);
            textview.setVisibility(View.GONE);
        } else {
            // A null convertView makes the superclass build a fresh row every time.
            view = super.getDropDownView(position, null, parent);
        }
        // The drop-down parent's scroll bar is turned off on each row request.
        parent.setVerticalScrollBarEnabled(false);
        return view;
    }
}

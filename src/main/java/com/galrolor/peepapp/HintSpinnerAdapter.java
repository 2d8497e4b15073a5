/*
 * Supplies a spinner whose position 0 serves as a placeholder. In the closed spinner, position 0
 * shows hintValue in a faded colour and other positions show their item in a dark colour. In the
 * drop-down list, position 0 becomes a zero-height GONE view so it cannot be picked. Callers must
 * reserve an item at position 0.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.withplay.comet.R;

final class HintSpinnerAdapter extends ArrayAdapter<String> {
    final RegistUserActivity activity;
    /**
     * Placeholder value, shown as its decimal digits through String.valueOf rather than looked up
     * as a resource.
     */
    final int hintValue;

    HintSpinnerAdapter(RegistUserActivity registuseractivity, Context context, int val) {
        super(context, R.layout.item_spinner);
        activity = registuseractivity;
        hintValue = val;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated for every call.
        LayoutInflater layoutinflater = (LayoutInflater) activity.context.getSystemService("layout_inflater");

        View view = layoutinflater.inflate(R.layout.item_spinner, parent, false);
        TextView textview = (TextView) view.findViewById(android.R.id.text1);
        textview.setTextSize(16F);
        if (position == 0) {
            // Position 0 ignores getItem and shows the hint; for example, hintValue 1990 appears
            // as "1990".
            textview.setText(String.valueOf(hintValue));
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
            // Passing null as convertView makes the superclass build a fresh row each time.
            view = super.getDropDownView(position, null, parent);
        }
        // The scroll bar of the drop-down parent is turned off on every row request.
        parent.setVerticalScrollBarEnabled(false);
        return view;
    }
}

/*
 * Adapter for the detail-info spinners that treats position 0 as a hint row. In the closed
 * spinner, position 0 shows the join_select prompt in a faded color, and other positions show
 * their item in a dark color. In the drop-down, row 0 is hidden for every array except the
 * language array.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.withplay.comet.R;

final class HintSpinnerAdapter2 extends ArrayAdapter<String> {

    final DetailInfoInputActivity activity;
    /**
     * Resource id of the string array shown in the spinner. It is only compared with
     * R.array.language, to decide whether row 0 is hidden.
     */
    final int arrayId;

	HintSpinnerAdapter2(DetailInfoInputActivity activity, Context context, int arrayId) {
        super(context, R.layout.item_spinner);
        this.activity = activity;
        this.arrayId = arrayId;
    }
    
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        View view = ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_spinner, parent, false);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);

        // setTextSize with a single argument uses scaled pixels, so this is 16sp.
        textView.setTextSize(16);

        if(position == 0) {
        	textView.setText(R.string.join_select); 
        	textView.setTextColor(activity.getResources().getColor(R.color.color_black_30));
        }
        else {
        	textView.setTextColor(activity.getResources().getColor(R.color.color_black_87));
        	textView.setText(getItem(position)); 
        }
        
        return view;
    }
    
	@Override 
    public final View getDropDownView(int position, View convertView, ViewGroup parent) { 
    	View dropDownView;

        // For any array other than language, row 0 becomes an empty TextView of zero height marked
        // GONE, so the hint cannot be picked from the list.
        if (position == 0 && arrayId != R.array.language) {
	    	TextView textView = new TextView(getContext());
	    	dropDownView = textView;
	        /* Invisible setting*/ 
	        textView.setHeight(0);
	        textView.setVisibility(View.GONE);
        } else {
	        dropDownView = super.getDropDownView(position, null, parent);
	        ((TextView)dropDownView.findViewById(android.R.id.text1)).setTextColor(activity.getResources().getColor(R.color.color_black_87));
        }

        parent.setVerticalScrollBarEnabled(false);
        
        return dropDownView; 
    }
}

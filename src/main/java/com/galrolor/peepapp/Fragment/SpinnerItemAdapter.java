/*
 * ArrayAdapter for the owner's spinners in which position 0 acts as a prompt. The closed spinner
 * shows join_select in a faded colour for position 0 and the item text for any other position. The
 * dropdown hides position 0 except for the language array.
 */
package com.galrolor.peepapp.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.withplay.comet.R;

final class SpinnerItemAdapter extends ArrayAdapter<String>
{
final EditProfileFragment owner;

/**
 * Used only to compare against R.array.language. The constructor passes no items, so the rows come
 * from whatever is later added to the adapter.
 */
final int arrayResId;

    SpinnerItemAdapter( EditProfileFragment ctx, final Context context, int array )
    {
        super( context, R.layout.item_spinner );
        owner = ctx;
        arrayResId = array;
    }


    @Override
    public View getView( int position, View contentView, ViewGroup parent )
    {
        LayoutInflater inflater = ( LayoutInflater )owner.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // A new view is inflated on every call; contentView is not reused.
        View view = inflater.inflate( R.layout.item_spinner, parent, false );
        TextView textView = ( TextView ) view.findViewById( android.R.id.text1 );
        textView.setTextSize( 16 );
        if( position == 0 )
        {
            textView.setText( R.string.join_select );
            textView.setTextColor( owner.getResources().getColor( R.color.color_black_30 ) );
        }
        else
        {
            textView.setTextColor( owner.getResources().getColor( R.color.color_black_87 ) );
            textView.setText( getItem( position ) );
        }

        return view;
    }

    @Override
    public View getDropDownView( int position, View convertView, ViewGroup parent )
    {
        TextView textView = null;
        // For any array other than R.array.language, position 0 becomes a zero-height, GONE
        // TextView so it takes no room in the list. For the language array it appears like any
        // other row.
        if( position == 0 && arrayResId != R.array.language )
        {
            textView = new TextView( getContext() );
            textView.setHeight( 0 );
            textView.setVisibility( View.GONE );
        }
        else
        {
            // Passing null as convertView makes ArrayAdapter inflate a new row each time.
            textView = ( TextView ) super.getDropDownView( position, null, parent );
            textView.setTextColor( owner.getResources().getColor( R.color.color_black_87 ) );
        }


        parent.setVerticalScrollBarEnabled( false );
        return textView;
    }
}

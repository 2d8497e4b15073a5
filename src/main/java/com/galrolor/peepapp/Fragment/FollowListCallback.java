/*
 * Handles the follow-list reply that FollowListFragment requests. It stores the returned list in
 * the fragment's followList and adapter and switches between the list box and the empty box. Only
 * response code 19 is handled; any other code leaves the progress views shown and both boxes
 * disabled, as onCreateView left them.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

import java.util.ArrayList;

final class FollowListCallback implements ApiClient.ResultCallback
{
final FollowListFragment owner;

    FollowListCallback( FollowListFragment ctx )
    {
        owner = ctx;
    }

    @Override
    public void onResult( int responseCode, Object data )
    {
        if( responseCode == 19 )
        {
            if( data != null )
            {
                // Unchecked cast: data must be an ArrayList of RequestInfo. The list is stored on
                // the fragment and then passed to the adapter.
                owner.followList = ( ArrayList<RequestInfo> ) data;
                owner.followAdapter.updateData( owner.followList );
                if( owner.followList.size() > 0 )
                {
                    owner.aq.id( R.id.RL_ACTIVITY_EXIST_BOX ).visibility( View.VISIBLE );
                    owner.aq.id( R.id.RL_ACTIVITY_NONE_BOX ).visibility( View.GONE );
                }
                else
                {
                    owner.aq.id( R.id.RL_ACTIVITY_EXIST_BOX ).visibility( View.GONE );
                    owner.aq.id( R.id.RL_ACTIVITY_NONE_BOX ).visibility( View.VISIBLE );
                    // followId 1 picks main_no_follow as the empty message; any other value picks
                    // main_no_found_following. The null branch below makes the same choice.
                    if( owner.followId == 1 )
                        owner.aq.id( R.id.TV_ACTIVITY_NONE ).text( R.string.main_no_follow );
                    else
                        owner.aq.id( R.id.TV_ACTIVITY_NONE ).text( R.string.main_no_found_following );
                }
            }
            else
            {
                owner.aq.id( R.id.RL_ACTIVITY_EXIST_BOX ).visibility( View.GONE );
                owner.aq.id( R.id.RL_ACTIVITY_NONE_BOX ).visibility( View.VISIBLE );
                if( owner.followId == 1 )
                    owner.aq.id( R.id.TV_ACTIVITY_NONE ).text( R.string.main_no_follow );
                else
                    owner.aq.id( R.id.TV_ACTIVITY_NONE ).text( R.string.main_no_found_following );
            }

            // Runs for null, empty and non-empty results alike, hiding the spinner and re-enabling
            // the boxes that were disabled before the request.
            owner.aq.id( R.id.RL_FOLLOW_PROGRESS ).visibility( View.GONE );
            owner.aq.id( R.id.PB_FOLLOW_PROGRESS ).visibility( View.GONE );
            owner.aq.id( R.id.RL_ACTIVITY_EXIST_BOX ).enabled( true );
            owner.aq.id( R.id.RL_ACTIVITY_NONE_BOX ).enabled( true );

        }
    }
}

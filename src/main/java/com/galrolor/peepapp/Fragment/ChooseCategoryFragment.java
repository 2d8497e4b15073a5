/*
 * Shows a grid of categories for the user to pick from. onCreate reports an analytics screen view.
 * onCreateView inflates the layout once and keeps it in rootView. On every call it builds a new
 * PhotoGridAdapter, whose last argument (5, 7 or 4) is picked from two boolean arguments, and then
 * sets up the toolbar. onAttach must run before onCreateView, because it stores the host activity
 * as the AdapterCallback that the adapter is built with.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.PhotoGridAdapter;
import com.withplay.comet.R;

public final class ChooseCategoryFragment extends ActionBarFragment {

    private Bundle        arguments;
    private Context       context;
    private AQuery        query;
    private PhotoGridAdapter adapter;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PeepApplication application = (PeepApplication) getActivity().getApplication();
        this.tracker = application.getTracker();
        // The inherited tracker keeps "&cd" as the screen name, so the screen-view hit sent next
        // is reported under "Choose Category".
        this.tracker.set("&cd", "Choose Category");
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Both flags default to false, so a fragment created without arguments, or without either
        // key, falls through to the last branch and gets 4.
        boolean             adminChange     = false;
        boolean             categoryChange  = false;

        // The layout, the AQuery wrapper and the application context are created only on the first
        // call. Later calls reuse the same rootView, so an existing view is not inflated again.
        if (this.rootView == null) {
            this.rootView           = inflater.inflate(R.layout.layout_writecategory, container, false);
            this.query              = new AQuery(getActivity(), this.rootView);
            this.context            = getActivity().getApplicationContext();
        }

        this.arguments = getArguments();
        if (this.arguments != null) {
            // The admin flag is tested first, so if both flags are true the adapter gets 5, not 7.
            adminChange     = this.arguments.getBoolean("BUNDLE_ADMIN_CHANGE_CATEGORY", false);
            categoryChange  = this.arguments.getBoolean("BUNDLE_CHANGE_CATEGORY", false);
        }

        if(adminChange) {
            // The adapter is rebuilt and rebound on every onCreateView, even when rootView was
            // reused. Its callback is the activity stored by onAttach.
            this.adapter = new PhotoGridAdapter(this.context, this.adapterCallback, R.layout.item_writecategory, null, 5);
        } else if(categoryChange) {
            this.adapter = new PhotoGridAdapter(this.context, this.adapterCallback, R.layout.item_writecategory, null, 7);
        } else {
            this.adapter = new PhotoGridAdapter(this.context, this.adapterCallback, R.layout.item_writecategory, null, 4);
        }

        this.query.id(R.id.GV_WRITE_CATEGORY_GRIDVIEW).adapter(this.adapter);

        setupToolbar(100010, ContentTypes.ContentType.Text, this.context.getString(R.string.index_category_title_syntax));

        return this.rootView;
    }

    @Override
    public final void onAttach(final Activity activity) {

        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity must implement AdapterCallback. Grid items report back through it,
            // so a wrong host fails at attach time instead of on the first click.
            this.adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }

    }

}

/*
 * Shows today's photos in a grid with a Facebook share toggle. onCreateView wires the grid,
 * buttons and share checkbox to helper listeners and requests today's list from the server,
 * routing the result to feedCallback. saveHiddenPhotos downloads hidden photos to local storage.
 * TodayPhotoSaveListener collects reported saves and, after three, gives them to the host activity
 * and shows a dialog whose OK returns to onPositive here. updateFacebookShare checks and requests
 * publish permission, and onActivityResult checks it again.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.facebook.Session;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.TutorialActivity;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.PhotoGridAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.TodayPeepListCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class TodayFragment extends ActionBarFragment
        implements ConfirmDialog.DialogListener {
    Context context;
    AQuery query;
    ArrayList<PhotoInfo> photos;
    ArrayList<PhotoInfo> todayPhotos;
    int seqNumber;
    PhotoGridAdapter gridAdapter;
    /**
     * Created lazily by TodayPhotoSaveListener and only added to, one file per successful save.
     */
    ArrayList<File> savedFiles;
    boolean loading;
    private boolean permissionRequested = false;
    PhotoSaveCallback saveCallback = new TodayPhotoSaveListener(this);
    ApiClient.ResultCallback feedCallback = new TodaySelectCallback(this);
    private TutorialActivity.TutorialAdapterHost tutorialListener = new TodayCheckCallback(this);
    private View.OnClickListener clickListener = new TodayClickListener(this);
    private CompoundButton.OnCheckedChangeListener shareCheckListener = new FacebookShareCheckListener(this);

    /**
     * Counts photos flagged hidden, giving 0 for an empty list; photos must be non-null.
     */
    static int countHiddenPhotos(TodayFragment todayfragment) {
        Iterator iterator = todayfragment.photos.iterator();
        int i = 0;
        do {
            if (!iterator.hasNext()) {
                return i;
            }
            if (((PhotoInfo) iterator.next()).isHidden) {
                i++;
            }
        } while (true);
    }

    /**
     * Starts one download per hidden photo, each with its own ImageUploadCallback that receives
     * that photo's result.
     */
    static void saveHiddenPhotos(TodayFragment todayfragment) {
        Iterator iterator = todayfragment.photos.iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            PhotoInfo photoinfo = (PhotoInfo) iterator.next();
            if (photoinfo.isHidden) {
                String url = (new StringBuilder())
                        .append(AppUtils.IMAGE_SERVER)
                        .append(AppUtils.getImagePath(photoinfo.imagePath, 3)).toString();
                // Files are named TodayPeep<photoId>.jpg in the app storage directory. Photo 42
                // becomes TodayPeep42.jpg, and saving the same photo again reuses that name.
                File file = new File(AppUtils.getStorageDir(), (new StringBuilder())
                        .append("TodayPeep").append(photoinfo.photoId)
                        .append(".jpg").toString());
                todayfragment.query.download(url, file, new ImageUploadCallback(todayfragment, photoinfo));
            }
        } while (true);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
        tracker.set("&cd", "TODAYS");
        tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Only the view tree, AQuery and context are built once. Everything below runs on each
        // onCreateView, giving a fresh grid adapter, an empty todayPhotos list and a new list
        // request.
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.layout_today, viewgroup, false);
            query = new AQuery(getActivity(), rootView);
            context = getActivity().getApplicationContext();
        }
        // Starts in the loading state: grid disabled and progress shown.
        setLoading(true);
        todayPhotos = new ArrayList();
        AppUtils.applyLocale(context);
        // Runs before the checkbox listener is attached below, so resetting the box here does not
        // reach shareCheckListener.
        updateFacebookShare(false);
        gridAdapter = new PhotoGridAdapter(context, adapterCallback, R.layout.item_category, null, 9);
        gridAdapter.selector = tutorialListener;
        query.id(R.id.IV_TODAY_CHECK).visibility(View.GONE);
        query.id(R.id.IB_TODAY_BACK).visibility(View.VISIBLE);
        query.id(R.id.IV_TODAY_CHECK).getImageView().setEnabled(false);
        query.id(R.id.GV_TODAY_GRIDVIEW).adapter(gridAdapter);
        query.id(R.id.IV_TODAY_CHECK).clicked(clickListener);
        query.id(R.id.IB_TODAY_BACK).clicked(clickListener);
        query.id(R.id.TV_TODAY_TITLE).text(R.string.index_today_html_title);
        query.id(R.id.TV_TODAY_DESC).text(R.string.index_today_html_desc);
        query.id(R.id.CB_TODAY_FACEBOOK).getCheckBox().setOnCheckedChangeListener(shareCheckListener);
        query.id(R.id.RL_TODAY_MAIN_SHARE).getView().setOnClickListener(clickListener);
        setupToolbar(100020, ContentTypes.ContentType.Hide, "");
        ApiClient api = ApiClient.getInstance();
        long userid = AppUtils.getUserInfo().userId;
        ApiClient.ResultCallback callback = feedCallback;
        // Builds the query string. For user 42 it reads ?userId=42&firstSeq=0&appVer= followed by
        // the app version.
        StringBuilder queryBuilder = new StringBuilder("");
        queryBuilder.append("?userId=");
        queryBuilder.append(userid);
        queryBuilder.append("&firstSeq=");
        queryBuilder.append(0);
        queryBuilder.append("&appVer=").append(AppUtils.getAppVersion());

        // Requests a JSON array from SERVER_ADDR/today/getList/ plus that query.
        // TodayPeepListCallback wraps feedCallback to receive it.
        api.queryClient
                .ajax((new StringBuilder()).append(
                                ApiClient.SERVER_ADDR + "/today/getList/")
                .append(queryBuilder).toString(), JSONArray.class, new TodayPeepListCallback(
                        api, callback));

        return rootView;
    }

    /**
     * Switches the share controls between the selected and disabled looks and sets the checkbox to
     * match. When enabling without any permission whose name starts with publish, it marks
     * permissionRequested and asks the active Facebook session for publish_actions.
     */
    void updateFacebookShare(boolean enabled) {
        if (enabled) {
            final Session session = Session.getActiveSession();
            boolean hasPermission = false;
            // An active session must exist when enabling. Any permission name starting with
            // publish counts.
            for (String perm : session.getPermissions()) {
                if (perm.startsWith("publish")) {
                    hasPermission = true;
                }
            }
            if (!hasPermission) {
                List<String> permissions = new ArrayList<String>();
                permissions.add("email");
                permissions.add("user_birthday");
                permissions.add("user_about_me");
                permissions.add("publish_actions");
                permissionRequested = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(getActivity(), "publish_actions");
                Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
            }
            query.id(R.id.IV_TODAY_FACEBOOK_ICON).image(R.drawable.today_facebook_select);
            (query.id(R.id.TV_TODAY_MAIN_SHARE)).getTextView().setTextColor(context.getResources().getColor(R.color.color_06558d));
        } else {
            query.id(R.id.IV_TODAY_FACEBOOK_ICON).image(R.drawable.today_facebook_disable);
            (query.id(R.id.TV_TODAY_MAIN_SHARE)).getTextView().setTextColor(context.getResources().getColor(R.color.color_b0b0b0));
        }
        // Setting the checkbox notifies shareCheckListener when the state actually changes, once
        // that listener is attached.
        query.id(R.id.CB_TODAY_FACEBOOK).checked(enabled);
    }

    public final void onDestroyView() {
        // Hides the share button before the view is torn down; rootView itself is kept for reuse.
        rootView.findViewById(R.id.IB_ACTIONBAR_SHARE).setVisibility(View.GONE);
        super.onDestroyView();
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            adapterCallback = (AdapterCallback) activity;
            return;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    /**
     * Stores the flag and mirrors it in the UI: grid disabled and progress views shown while true.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
        query.id(R.id.GV_TODAY_GRIDVIEW).enabled(!loading);
        query.id(R.id.RL_TODAY_PROGRESS).visibility(loading ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_TODAY_PROGRESS).visibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * The completion and already-done dialogs both close and pop this fragment off the back stack.
     * The second completion tag instead sends fixed codes to the activity and does not dismiss
     * here.
     */
    public final void onPositive(ConfirmDialog dialog) {
        String tag = dialog.getTag();
        if (tag.equals("DIALOG_TODAYPEEP_COMPLETE")) {
            dialog.dismiss();
            getFragmentManager().popBackStackImmediate();
        } else if (tag.equals("DIALOG_TODAYPEEP_ALREADY")) {
            dialog.dismiss();
            getFragmentManager().popBackStackImmediate();
        } else if (tag.equals("DIALOG_TODAYPEEP_COMPLETE_2")) {
            adapterCallback.notifyItemAction(210, 33, "");
        }
    }

    public final void onNegative(ConfirmDialog confirmdialog) {
    }

    public final void onNeutral() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        permissionRequested = false;
        // The session must process the result first so its permission list is current. The share
        // toggle is then set on only if a publish permission is present.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        boolean enable = false;
        final Session session = Session.getActiveSession();
        for (String perm : session.getPermissions()) {
            if (perm.startsWith("publish")) {
                enable = true;
            }
        }
        updateFacebookShare(enable);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports one photo save with a success flag and the file written.
     */
    public static interface PhotoSaveCallback {
        public abstract void onPhotoSaved(boolean success, File file);
    }
}

/*
 * Runs a swipeable card screen for reviewing user photos. Cards are fetched page by page, and a
 * left swipe sends flag 1 (approve) while a right swipe sends flag 2 (reject) for that card. The
 * reviewed card is dropped only when the server reply reaches PhotoCertCallback. List replies go
 * to PhotoListCallback2, which replaces photoList when lastSeq is 0 and appends otherwise, so
 * lastSeq must be reset before any fresh load. The gender and category pickers change the filters
 * and restart from the first page.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.MatchAdapter2;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PostPhotoCertFlagCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdminPhotoConfirmFragment extends ActionBarFragment implements ConfirmDialog.DialogItemsListener {
    private static volatile AdminPhotoConfirmFragment instance;
    AQuery query;
    Context context;

    SwipeFlingAdapterView swipeView;
    MatchAdapter2 cardAdapter;
    ArrayList<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Paging cursor: the photoId of the last loaded card, or 0 to request the first page.
     * PhotoListCallback2 also reads it to choose between replacing and appending.
     */
    long lastSeq = 0;

    /**
     * Set by showProgress and by CardSwipeListener so that a second page request is not started
     * while one is pending.
     */
    boolean loading = false;

    /**
     * Gender filter sent with each list request, holding the gender dialog index 0, 1 or 2; it
     * starts at 1 so the button shows the men label.
     */
    int genderType = 1; // 성별
    /**
     * Category filter, 1 or 2, derived as the picked dialog index plus one; it starts at 1 to
     * match the initial button label.
     */
    int categoryType = 1; // 페이스북 / 유저업로드

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
        tracker.set("&cd", "AdminPhotoConfirm");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        if (this != null) instance = this;

        // The view is built once and reused, so returning to this fragment keeps the loaded cards
        // instead of fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_match, container, false);
            query = new AQuery(getActivity(), rootView);
            context = getActivity().getApplicationContext();

            showProgress(true);
            query.id(R.id.CS_MATCH_VIEW).visible();
            query.id(R.id.RL_MATCH_LOADING).gone();
            query.id(R.id.TV_MATCH_CATEGORY_BUTTON).visibility(View.VISIBLE);
            query.id(R.id.BUTTONBOX).visibility(View.GONE);
            query.id(R.id.ADMIN_BUTTONBOX).visibility(View.VISIBLE);

            swipeView = (SwipeFlingAdapterView) rootView.findViewById(R.id.CS_MATCH_VIEW);
            // The adapter gets photoList by reference, so any callback that swaps the list must
            // also reset cardAdapter.items.
            cardAdapter = new MatchAdapter2(context, adapterCallback, photoList);
            swipeView.setAdapter(cardAdapter);
            swipeView.setFlingListener(new CardSwipeListener(this));
            query.id(R.id.TV_MATCH_GENDER_BUTTON).clicked(new GenderClickListener2(this));
            query.id(R.id.TV_MATCH_CATEGORY_BUTTON).text("페이스북");
            query.id(R.id.TV_MATCH_CATEGORY_BUTTON).clicked(new CategoryClickListener2(this));

            setupToolbar(100028, ContentTypes.ContentType.Text,"좌측 : 승인 // 우측 : 거절");

            // First page request; the progress shown above stays on until PhotoListCallback2
            // answers.
            loadPhotos(true);

            query.id(R.id.TV_MATCH_GENDER_BUTTON).text(genderType == 1 ? R.string.match_gender_men : R.string.match_gender_women);
        }

        return rootView;
    }

    /**
     * Builds the cursor, then requests a page. With photoIds 5, 7 and 9 loaded, a follow-up call
     * sends lastSeq 9, while isFirst sends 0 so the reply replaces the list.
     */
    void loadPhotos(boolean isFirst) {
        if (isFirst) {
            lastSeq = 0;
        } else {
            if (photoList != null && photoList.size() > 0) {
                lastSeq = photoList.get(photoList.size() - 1).photoId;
            }
        }
        ApiClient.getInstance().getPhotoCertList(lastSeq, genderType, categoryType ,photoCallback); //호출할 때 타입값 전달해야함.
    }

    // 사진 승인(1) / 거절(2) 결과를 서버에 전송
    void postPhotoCertFlag(long photoId, int flag) {
        // The current category goes out as typeId along with the flag. The reply reaches
        // PhotoCertCallback through PostPhotoCertFlagCallback.
        ApiClient api = ApiClient.getInstance();
        int typeId = categoryType;
        PhotoCertCallback certCallback = new PhotoCertCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("photoId", photoId);
        params.put("chkFlag", flag);
        params.put("typeId", typeId);
        params.put("appVer", AppUtils.getAppVersion());
        api.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postPhotoCertFlag/", params, JSONObject.class,
                new PostPhotoCertFlagCallback(api, certCallback));
    }

    /**
     * Keeps the loading flag and both progress views in step.
     */
    final void showProgress(boolean d) {
        loading = d;
        query.id(R.id.RL_MATCH_PROGRESS).visibility(d ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_MATCH_PROGRESS).visibility(d ? View.VISIBLE : View.GONE);
    }

    /**
     * The host activity must implement AdapterCallback; otherwise attaching fails with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    // 사진 목록 조회 결과
    private ApiClient.ResultCallback photoCallback = new PhotoListCallback2(this);

    /**
     * Handles the category picker opened by CategoryClickListener2, matched by its "SELECT" tag.
     * Index 0 becomes categoryType 1 and index 1 becomes 2, then the first page of that category
     * is requested.
     */
    @Override
    public void onItemClick(ConfirmDialog confirmDialog, int selected) {
        if (confirmDialog != null && confirmDialog.getTag().equals("SELECT")) {
            AppUtils.showToast(context, "sel : " + selected, Toast.LENGTH_SHORT);
            switch (selected) {
                case 0:
                    query.id(R.id.TV_MATCH_CATEGORY_BUTTON).text("페이스북");
                    break;
                case 1:
                    query.id(R.id.TV_MATCH_CATEGORY_BUTTON).text("유저업로드");
                    break;
            }
            categoryType = selected + 1;
            lastSeq = 0;
            // Item 바뀌었으니 다시 갖고오려면 lastSeq 갱신해야 함.
            ApiClient.getInstance().getPhotoCertList(lastSeq, genderType, categoryType, photoCallback);
        }
    }
}

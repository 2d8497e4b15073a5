/*
 * Lists blocked users as rows with a photo, a name and an unblock button, and reports the chosen
 * user id to a callback. getView finds child views through ViewCache, which keeps them in a
 * SparseArray stored as the row's tag, then fills them through a shared AQuery. A tap on unblock
 * goes through UnblockClickListener to listener.onUserId.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.Fragment.BlockUserFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class BlockUserAdapter extends BaseAdapter{
    private Context context;
    private AQuery query;
    public ArrayList<UserInfo> users;
    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * Package-private so that UnblockClickListener can reach it when a row's button is tapped.
     */
    BlockUserFragment.UserIdCallback listener;

    public BlockUserAdapter(Context context, BlockUserFragment.UserIdCallback callback, ArrayList<UserInfo> list) {
        this.context = context;
        this.listener = callback;
        this.layoutResId = R.layout.item_blockuser;
        this.users = list;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.query = new AQuery(this.context);
    }

    @Override
    public int getCount() {
        return this.users == null ? 0 : this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users == null ? null : this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated. Recycled rows keep their tag cache, so after the first bind
        // the three lookups below are SparseArray reads.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, parent, false);
        }

        ImageView userPhotoView = ViewCache.findView(convertView, R.id.IV_BLOCKUSER_USERPHOTO);
        TextView usernameView = ViewCache.findView(convertView, R.id.TV_BLOCKUSER_USERNAME);
        TextView unblockView = ViewCache.findView(convertView, R.id.TV_BLOCKUSER_UNBLOCK);

        UserInfo user = (UserInfo)getItem(position);
        if (user != null) {
            AQuery aq = this.query.recycle(convertView);

            // An empty photoPath shows the local placeholder drawable. Otherwise the URL is the
            // image server plus the path built by AppUtils.getImagePath with argument 1.
            if (!AppUtils.isEmpty(user.photoPath))
                aq.id(userPhotoView).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(user.photoPath, 1));
            else {
                aq.id(userPhotoView).image(R.drawable.profile_empty_2);
            }

            this.query.id(usernameView).text(user.userName);
        }

        // The listener is attached even when user is null; UnblockClickListener then ignores the
        // tap.
        this.query.id(unblockView).clicked(new UnblockClickListener(this, user));

        return convertView;
    }
    // Caches looked-up child views in the row's tag
    public static final class ViewCache
    {
        /**
         * The row's tag must be null or a SparseArray, because it is cast without a check. The
         * first call creates the array and stores it as the tag. Each id is then looked up with
         * findViewById once and served from the array after that. A null result is stored too, but
         * get returns null for it, so that id is searched again next time.
         */
        public static <T extends View> T findView(View view, int position)
        {
            SparseArray localSparseArray = (SparseArray)view.getTag();
            SparseArray localSparseArray1 = localSparseArray;
            if (localSparseArray == null)
            {
                localSparseArray1 = new SparseArray();
                view.setTag(localSparseArray1);
            }
            View localView = (View)localSparseArray1.get(position);
            if (localView == null)
            {
                localView = view.findViewById(position);
                localSparseArray1.put(position, localView);
            }
            // The cast to T is unchecked, so a wrong target type fails with ClassCastException at
            // the caller's assignment.
            return (T) localView;
        }
    }
}

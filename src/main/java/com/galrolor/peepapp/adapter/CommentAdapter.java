/*
 * Shows CommentInfo rows in a list and routes taps on them. getView reuses convertView with its
 * CommentViewHolder tag and fills in the photo, name, time and text. It also attaches a
 * profile-click listener that reports to the AdapterCallback, and a long-click listener that opens
 * a menu. Menu choices come back through onMenuItemSelected, which opens a delete or report
 * confirmation. MainActivity handles that dialog's buttons, and the comment is passed as its data.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.CommentInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class CommentAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Package-visible for the listener classes and the dialog builders.
	 */
	Context context;
	/**
	 * Public list, read on every getCount and getView call; null counts as empty.
	 */
	public ArrayList<CommentInfo> comments;
	private int layoutId;
	AdapterCallback listener;
	
	private AQuery query;
	
	public CommentAdapter(Context context, AdapterCallback listener, ArrayList<CommentInfo> comments)
	{
		this.context = context;
		this.listener = listener;
		this.query = new AQuery(this.context);
		this.layoutId = R.layout.item_commentlist;
		
		this.comments = comments;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() 
	{
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return this.comments.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		CommentViewHolder holder;
		
		// Inflation and view lookups happen once per row view. Recycled views recover their holder
		// from the tag.
		if(convertView == null)
		{
			// Inflated against the parent without attaching to it, so the list's layout params
			// apply.
			convertView = this.inflater.inflate(this.layoutId, parent, false);
			
			holder = new CommentViewHolder();
			holder.profileImage = (ImageView)convertView.findViewById(R.id.IV_COMMENT_ITEM_USERPROFILE);
			holder.username 	= (TextView)convertView.findViewById(R.id.TV_COMMENT_ITEM_USERNAME);
			holder.registTime 	= (TextView)convertView.findViewById(R.id.TV_COMMENT_ITEM_REGIST_TIME);
			holder.comment 		= (TextView)convertView.findViewById(R.id.TV_COMMENT_ITEM_COMMENT);
	    	holder.line 		= (ImageView)convertView.findViewById(R.id.IV_COMMENT_LINE);
	    	holder.wrapBox 		= (RelativeLayout)convertView.findViewById(R.id.RL_COMMENT_WRAPBOX);
			
	    	convertView.setTag(holder);
		}
		else
		{
			holder = (CommentViewHolder)convertView.getTag();
		}
		
		CommentInfo model = (CommentInfo)getItem(position);
		if(model != null)
		{	
			final String profile = model.userPhoto;
			// When AppUtils.isEmpty reports the photo path empty, the bundled placeholder is shown
			// instead.
			if(!AppUtils.isEmpty(profile))
			{
                String url = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(profile, 1);
				this.query.id(holder.profileImage).image(url);
			}
			else
			{
				this.query.id(holder.profileImage).image(R.drawable.profile_empty_2);
			}
			query.id(holder.username).text(model.userName);
			query.id(holder.registTime).text(AppUtils.getAfterTimeString(model.registDate));
			query.id(holder.comment).text(model.text);
			
			// The divider is hidden only under the last comment.
			if(position == getCount() - 1)
				query.id(holder.line).visibility(View.GONE);
			else
				query.id(holder.line).visibility(View.VISIBLE);
			
			// These listeners are rebuilt on each bind so they act on the comment currently shown.
			query.id(holder.profileImage).clicked(new CommentProfileClickListener(this, model));
			query.id(holder.wrapBox).longClicked(new CommentLongClickListener(this, model));
		}
		
		return convertView;
	}

	private static final class CommentViewHolder
	{
		public ImageView profileImage;
		public TextView username;
		public TextView registTime;
		public TextView comment;
		public ImageView line;
		public RelativeLayout wrapBox;
	}
	
	/**
	 * isMy becomes the dialog value, 1 when true and 0 when false. The comment itself travels as
	 * the dialog data.
	 */
	final void showDeleteDialog(boolean isMy, CommentInfo model)
	{
		ConfirmDialog.AlertDialogBuilder confirm = new ConfirmDialog.AlertDialogBuilder(CommentAdapter.this.context);
		confirm.setTitle(R.string.common_alert);
		confirm.setMessage(R.string.main_comment_del_alert);
		confirm.setData(model);
		confirm.setValue(!isMy ? 0 : 1);
		confirm.setPositiveButton(R.string.btn_ok, MainActivity.getInstance());
		confirm.setNegativeButton(R.string.btn_cancel, MainActivity.getInstance());
		confirm.show(AppUtils.getFragmentManager(), "DIALOG_DELETE");
	}

	// Handles the entry chosen in the comment long-press menu: 0 deletes, anything else reports
	static void onMenuItemSelected(CommentAdapter adapter, CommentInfo model, int which)
	{
		if(which == 0)
		{
			int level = AppUtils.getUserInfo().level;
			// Levels 1 to 4 open the delete dialog with value 1, the same as for an own comment,
			// while every other level gets 0.
			if(level != 1 && level != 2 && level != 3 && level != 4)
				adapter.showDeleteDialog(false, model);
			else
				adapter.showDeleteDialog(true, model);
		}
		else
		{
			ConfirmDialog.AlertDialogBuilder confirm = new ConfirmDialog.AlertDialogBuilder(adapter.context);
			confirm.setTitle(R.string.main_report);
			confirm.setMessage(R.string.main_report_warring);
			confirm.setData(model);
			// Report dialogs always carry value 1.
			confirm.setValue(1);
			confirm.setPositiveButton(R.string.btn_ok, MainActivity.getInstance());
			confirm.setNegativeButton(R.string.btn_cancel, MainActivity.getInstance());
			confirm.show(AppUtils.getFragmentManager(), "DIALOG_REPORT");
		}
	}
}

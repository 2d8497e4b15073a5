/*
 * Binds a list of CommentInfo2 activity entries to ListView rows, each showing an avatar, an
 * optional target picture, a styled sentence and a relative time. getView reads the row kind from
 * likeCount and picks the avatar and the target picture. It then fills a string template with the
 * user name, colours the whole text grey and the name darker, and appends a smaller, paler time. A
 * VIP flag, read once from preferences, decides whether visitor and match rows reveal the name and
 * photo or show a generic sentence and a placeholder avatar. Row views are cached in a
 * FeedbackViewHolder kept as the row's tag, and click listeners are rebound for every row.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolor.peepapp.Data.CommentInfo2;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class FeedbackAdapter extends BaseAdapter
{
	/**
	 * Stored by reference in the constructor, so a change made through this field reaches the
	 * screen only after notifyDataSetChanged is called.
	 */
	public ArrayList<CommentInfo2> items;

	private LayoutInflater inflater = null;
	private int layoutId;
	Context context = null;
	private com.androidquery.AQuery query;
	AdapterCallback listener = null;
	/**
	 * Labels for category-like rows, indexed by the 1-based category number held in
	 * CommentInfo2.status.
	 */
	private String [] categories;
	private Resources resources;
	/**
	 * Placeholder avatars for hidden users. It is loaded only when vip is false and read only on
	 * that branch, so it stays null for VIP users.
	 */
	private TypedArray nonVipImages;
	boolean vip;

	public FeedbackAdapter(Context context, ArrayList<CommentInfo2> items, AdapterCallback listener)
	{
		this.context 	= context;
		layoutId  		= R.layout.item_feedback_list;
		this.items 		= items;
		inflater		= (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.query 		= new com.androidquery.AQuery(this.context);
		this.listener	= listener;
		this.resources	= this.context.getResources();
		categories		= this.resources.getStringArray(R.array.feedback_category);

		// Read once here, so a later change to the VIP preference reaches the rows only through a
		// new adapter.
		vip = com.galrolor.peepapp.util.Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context);

		if(!vip)
			nonVipImages = context.getResources().obtainTypedArray(R.array.nonevip_image);

		// builds debug text that is never printed
		if(items != null)
		{
			new StringBuilder("size : ").append(items.size());

			for(int i = 0;i < items.size();i++)
				new StringBuilder("photoId : ").append(items.get(i).userId);
		}
	}

	@Override
	public int getCount() 
	{
		// A null list gives zero rows, so getView is never asked to bind a row from it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		FeedbackViewHolder holder = null;

		if (convertView == null)
		{
			// The row is inflated without attaching it to parent because the ListView attaches it
			// itself. Its child views are looked up once and kept in the holder tag.
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new FeedbackViewHolder();
			holder.profileImage = (ImageView)convertView.findViewById(R.id.IV_FEEDBACK_PROFILE);
			holder.targetImage 	= (ImageView)convertView.findViewById(R.id.IV_FEEDBACK_TARGET_IMAGE);
			holder.targetFollow = (ImageView)convertView.findViewById(R.id.IV_FEEDBACK_TARGET_FOLLOW);
			holder.comment		= (TextView)convertView.findViewById(R.id.TV_FEEDBACK_COMMENT);
			holder.afterTime 	= (TextView)convertView.findViewById(R.id.TV_FEEDBACK_AFTER_TIME);
			holder.commentBox 	= (RelativeLayout)convertView.findViewById(R.id.RL_FEEDBACK_COMMENT_BOX);
			holder.targetBox	= (RelativeLayout)convertView.findViewById(R.id.RL_FEEDBACK_TARGET_BOX);
			convertView.setTag(holder);
		} 
		else 
		{
			// A recycled row already carries its holder, so no view lookup is repeated.
			holder = (FeedbackViewHolder)convertView.getTag();
		}

		CommentInfo2 commentInfo = (CommentInfo2)getItem(position);
		// recycle rebinds the shared AQuery to this row's view, so image requests made through aq
		// belong to the row being bound.
		com.androidquery.AQuery aq = query.recycle(convertView);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A left-to-right mark leads the sentence, so its direction does not depend on the first
		// character of the user name or the template.
		builder.append("\u200E");
		
		// 1 comment, 2 category like, 3 match, 4 badge gift, 5 post, 6 visitor
		int dataType = commentInfo.likeCount;

		if(!vip && (dataType == 6 || dataType == 3))
		{
			// The placeholder is chosen by position, cycling through the first ten entries:
			// position 23 uses index 3. A missing entry yields -1 as the resource id.
			aq.id(holder.profileImage).image(nonVipImages.getResourceId(position % 10, -1));
		}
		else
		{
			// Otherwise the avatar is fetched from the image server, falling back to a local
			// empty-profile drawable when the user has no photo.
			if(!AppUtils.isEmpty(commentInfo.userPhoto))
				aq.id(holder.profileImage).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(commentInfo.userPhoto, 1));
			else
				aq.id(holder.profileImage).image(R.drawable.profile_empty_2);
		}

		// Both target views are hidden first because the row may be recycled from one that showed
		// a picture. Each case below shows them again only when it has something to show.
		query.id(holder.targetImage).visibility(View.GONE);
		query.id(holder.targetBox).visibility(View.GONE);

		switch(dataType)
		{
		case 1:
		case 2:
		case 5:
			// For comment, category-like and post rows, commentText holds the target's photo path
			// rather than text. The picture is shown only when that path is non-empty.
			if(!AppUtils.isEmpty(commentInfo.commentText))
			{
				query.id(holder.targetBox).visibility(View.VISIBLE);
				query.id(holder.targetImage).visibility(View.VISIBLE);
				aq.id(holder.targetImage).image(AppUtils.IMAGE_SERVER+ AppUtils.getImagePath(commentInfo.commentText, 1), true, true, 0, -2, null, 0, 1.0f);
			}
			break;

	    case 4:
	    {
	        query.id(holder.targetBox).visibility(View.VISIBLE);
	        query.id(holder.targetImage).visibility(View.VISIBLE);
	        
	        // Badge rows always show the box, but with badgeId 0 no picture is requested.
	        if(commentInfo.badgeId != 0)
	        {
	            String badgeUrl  = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(commentInfo.badgeId);
	            query.id(holder.targetImage).image(badgeUrl, true, true, R.drawable.badge_opacity_1, -2, null, 0, 1.0f);
	        }

	        break;
	    }
	    default:
	        break;
		}

		query.id(holder.targetFollow).visibility(View.GONE);

		// The timestamp is taken from registDate. The same string fills the separate time view and is
		// also appended to the sentence below.
		String afterTimeStr = AppUtils.getAfterTimeString(commentInfo.registDate);
		query.id(holder.afterTime).text(afterTimeStr);

		// The same pattern is used for type 1, VIP type 3, type 4, type 5 and VIP type 6: replace
		// #1 with the name, colour the whole string grey, then recolour the last occurrence of the
		// name. With a template "#1 x" and the name "Ann", the result "Ann x" gets the dark span
		// on 0..3. The template must contain #1 and the name must be non-null, or lastIndexOf
		// gives -1 or replace throws.
		if(dataType == 1)
		{
			String userName				= commentInfo.userName;
	        String resultStr			= resources.getString(R.string.feedback_comment_you);
	        resultStr 					= resultStr.replace("#1", userName);
	        SpannableString resultSpan 	= new SpannableString(resultStr);

	        resultSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
	                0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(resources.getColor(R.color.color_1f1f1f));
	        int colorSpamPos1 = resultStr.lastIndexOf(userName);
	        int colorSpamPos2 = resultStr.lastIndexOf(userName);
	        resultSpan.setSpan(colorSpan2, colorSpamPos1, colorSpamPos2 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        builder.append(resultSpan);
		}
		else if(dataType == 2)
		{
			// status is a 1-based index into categories: status 1 selects categories[0]. It must
			// lie between 1 and the array length.
			int category    = commentInfo.status				;
	        String userName = commentInfo.userName				;
	        String categoryStr = (String) categories[category - 1];

	        String resultStr = resources.getString(R.string.main_like_part);
	        resultStr 		 = resultStr.replace("#1", userName);
	        resultStr 		 = resultStr.replace("#2", categoryStr);
	        
	        SpannableString resultSpan = new SpannableString(resultStr);

	        resultSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)), 0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        resultSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_1f1f1f)), resultStr.lastIndexOf(userName), resultStr.lastIndexOf(userName) + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        builder.append(resultSpan);
		}
		else if(dataType == 3)
		{
	        query.id(holder.targetFollow).visibility(View.GONE);

	        // Matches reveal the name only to VIP users. Other users see a fixed sentence with no
	        // name to highlight, which matches the placeholder avatar chosen above.
	        if(vip)
	        {
	            String likeTemplate = resources.getString(R.string.activity_match);
	            String userName = commentInfo.userName;
	            likeTemplate = likeTemplate.replace("#1", userName);
	            
	            SpannableString likeTemplateSpan = new SpannableString(likeTemplate);

	            likeTemplateSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
	            		0, likeTemplate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(resources.getColor(R.color.color_1f1f1f));
	            int colorSpamPos1 = likeTemplate.lastIndexOf(userName);
	            int colorSpamPos2 = likeTemplate.lastIndexOf(userName);
	            likeTemplateSpan.setSpan(colorSpan2, colorSpamPos1, colorSpamPos2 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            builder.append(likeTemplateSpan);
	        }
	        else
	        {
	            String likeTemplate = resources.getString(R.string.activity_someone);
	            SpannableString likeTemplateSpan = new SpannableString(likeTemplate);
	            likeTemplateSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
	                    0, likeTemplate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            builder.append(likeTemplateSpan);
	        }

	        holder.targetFollow.setBackgroundResource(commentInfo.isMine == true ? R.drawable.likedyou_m_select : R.drawable.likedyou_m_nomal);
		}
		else if(dataType == 4)
	    {
	        String userName				= commentInfo.userName;
	        String resultStr			= resources.getString(R.string.main_msg_give_badge);
	        resultStr 					= resultStr.replace("#1", userName);
	        SpannableString resultSpan 	= new SpannableString(resultStr);

	        resultSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
	                0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(resources.getColor(R.color.color_1f1f1f));
	        int colorSpamPos1 = resultStr.lastIndexOf(userName);
	        int colorSpamPos2 = resultStr.lastIndexOf(userName);
	        resultSpan.setSpan(colorSpan2, colorSpamPos1, colorSpamPos2 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        builder.append(resultSpan);
	    }
		else if(dataType == 5)
		{
	        String userName				= commentInfo.userName;
	        String resultStr			= resources.getString(R.string.activity_posted);
	        resultStr 					= resultStr.replace("#1", userName);
	        SpannableString resultSpan 	= new SpannableString(resultStr);

	        resultSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
	                0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(resources.getColor(R.color.color_1f1f1f));
	        int colorSpamPos1 = resultStr.lastIndexOf(userName);
	        int colorSpamPos2 = resultStr.lastIndexOf(userName);
	        resultSpan.setSpan(colorSpan2, colorSpamPos1, colorSpamPos2 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        builder.append(resultSpan);
		}
		else if(dataType == 6)
		{
			// Visitor rows follow the same VIP split as match rows.
			if(vip)
			{
				String userName				= commentInfo.userName;
		        String resultStr			= resources.getString(R.string.push_visitors_02);
		        resultStr 					= resultStr.replace("#1", userName);
		        SpannableString resultSpan 	= new SpannableString(resultStr);

		        resultSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
		                0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(resources.getColor(R.color.color_1f1f1f));
		        int colorSpamPos1 = resultStr.lastIndexOf(userName);
		        int colorSpamPos2 = resultStr.lastIndexOf(userName);
		        resultSpan.setSpan(colorSpan2, colorSpamPos1, colorSpamPos2 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		        builder.append(resultSpan);
			}
			else
			{
				String visitorTemplate				= resources.getString(R.string.pushmsg_visitor);
				SpannableString visitornTemplateSpan= new SpannableString(visitorTemplate);

				visitornTemplateSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_54)),
						0, visitorTemplate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(visitornTemplateSpan);
			}
			
		}
		
		// The time is appended after a space, at 80% size and in a lighter grey, so the sentence
		// and the time flow together in one TextView.
		SpannableString timeSpan = new SpannableString(" " + afterTimeStr);
		timeSpan.setSpan(new RelativeSizeSpan(0.8f), 0, timeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_black_30)), 0, timeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(timeSpan);		

		query.id(holder.comment).text(builder);

		// Listeners are recreated on every bind so that a recycled row acts on its current item
		// rather than the one it last showed. The target listener also receives the holder.
		query.id(holder.profileImage).clicked(new FeedbackProfileClickListener(this, commentInfo));
		query.id(holder.commentBox).clicked(new FeedbackCommentClickListener(this, commentInfo));
		query.id(holder.targetBox).clicked(new MatchItemClickListener2(this, commentInfo, holder));

		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and reused for as long as the row is
	 * recycled.
	 */
	public static final class FeedbackViewHolder
	{
		public ImageView    profileImage;
		public ImageView	targetImage;
		public ImageView    targetFollow;
		public TextView     comment;
		public TextView		afterTime;
		public RelativeLayout commentBox;
		public RelativeLayout targetBox;
	}
}

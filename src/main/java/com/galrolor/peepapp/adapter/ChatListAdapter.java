/*
 * Binds a list of ChatListInfo rows into swipeable chat rows. The swipe base adapter calls
 * generateView to inflate a row and fillValues to populate it. fillValues shows full content only
 * for the last maxItems positions. Earlier rows get a placeholder icon, an image mask and disabled
 * swiping, and their mask bitmaps are kept in imageCache by position through BitmapLoadCallback.
 * Each bind attaches fresh leave, block and profile listeners that carry the row's model.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.daimajia.swipe.SwipeLayout;
import com.galrolor.peepapp.Data.ChatListInfo;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.ImageMask;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class ChatListAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter
{

	/**
	 * Package-visible so the listener classes can build dialogs from it.
	 */
	Context context;
	/**
	 * Backing list read directly by getCount, getItem and fillValues; being public, holders of
	 * this adapter can replace or change it.
	 */
	public ArrayList<ChatListInfo> items;
	/**
	 * Placeholder icons for rows outside the visible window, indexed by position modulo 10.
	 */
	private TypedArray badgeIcons;
	private UserInfo user;
    /**
     * Mask bitmaps keyed by row position as a string, filled by BitmapLoadCallback and read in
     * fillValues.
     */
    com.androidquery.util.BitmapCache imageCache;
	
	private AQuery query;
	private boolean isVip = false;
	/**
	 * Number of rows, counted from the end of the list, that show full content.
	 */
	private int maxItems = 10;
	
	/**
	 * Receives profile taps through ProfileClickListener.
	 */
	AdapterCallback listener;
	
	public ChatListAdapter(Context context, boolean isVip, ArrayList<ChatListInfo> items, AdapterCallback listener)
	{
		this.context = context;
		this.items = items;
		this.query = new AQuery(this.context);
		this.user = AppUtils.getUserInfo();
		this.isVip = isVip;
		// Non-VIP users get 10 rows and VIP users 99. Gender 2 then overrides either value with
		// 10000, so getUserInfo must return a user here.
		this.maxItems = isVip ? 99 : 10;
		if(user.gender == 2)
			this.maxItems = 10000;

		this.badgeIcons = this.context.getResources().obtainTypedArray(R.array.nonevip_image); 
		
		
		// Converts a 480 by 72 dp row area to pixels. With 30, these set the cache limits, the
		// last being 30 rows' worth of pixels.
		int w = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480,
				this.context.getResources().getDisplayMetrics()));
		int h = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
				this.context.getResources().getDisplayMetrics()));	
		this.imageCache = new com.androidquery.util.BitmapCache(30, w*h, w*h*30);
		
		this.listener = listener;
	}

	@Override
	public int getCount() 
    {
    	// A null list reads as empty.
    	return this.items == null ? 0 : this.items.size();
    }

	@Override
	public Object getItem(int pos)
	{
		return this.items.get(pos);
	}
	
	@Override
	public long getItemId(int pos)
	{
		// Ids are positions, so they shift when rows are added or removed.
		return pos;
	}

	@Override
	public int getSwipeLayoutResourceId(int pos)
	{
		return R.id.SWIPE_CHATLIST_ITEM;
	}

	@Override
	public View generateView(int pos, android.view.ViewGroup parent)
	{
		// Inflated without a parent; the swipe layout inside is located through
		// getSwipeLayoutResourceId.
		return LayoutInflater.from(this.context).inflate(R.layout.item_chatlist, null);
	}

	@Override
	public void fillValues(int pos, View view)
	{
		// A new holder is built on each bind and stored as the tag. This method never reads the
		// tag back, so every view is looked up again on each bind.
		ChatListViewHolder holder = new ChatListViewHolder();
		holder.profileImage = (ImageView)view.findViewById(R.id.IV_CHATLIST_ITEM_USERPROFILE);
    	holder.username 	= (TextView)view.findViewById(R.id.TV_CHATLIST_ITEM_USERNAME);
    	holder.registTime 	= (TextView)view.findViewById(R.id.TV_CHATLIST_ITEM_REGIST_TIME);
    	holder.comment 		= (TextView)view.findViewById(R.id.TV_CHATLIST_ITEM_COMMENT);
    	holder.line 		= (ImageView)view.findViewById(R.id.IV_CHATLIST_LINE);
    	holder.unreadBox	= (RelativeLayout)view.findViewById(R.id.RL_CHATLIST_UNREAD_BOX);
    	holder.unreadCount 	= (TextView)view.findViewById(R.id.TV_CHATLIST_UNREAD_COUNT);
    	holder.badgeImage	= (ImageView)view.findViewById(R.id.IV_CHATLIST_ITEM_IMG);
        holder.swipeLayout  = (SwipeLayout)view.findViewById(R.id.SWIPE_CHATLIST_ITEM);
        holder.maskBox 	    = (RelativeLayout)view.findViewById(R.id.RL_CHATLIST_MASKBOX);
        holder.itemBox 	    = (RelativeLayout)view.findViewById(R.id.RL_CHATLIST_ITEM_BOX);
        holder.translateIcon = (ImageView)view.findViewById(R.id.IV_CHATLIST_TRANSLATE);
    	
    	view.setTag(holder);
    	
		ChatListInfo model = (ChatListInfo)getItem(pos);
		if(model != null)
		{
			final String profile = model.userPhoto;
            if (isTranslated(model)) {
                this.query.id(holder.translateIcon).visibility(View.VISIBLE);
            } else {
                this.query.id(holder.translateIcon).visibility(View.GONE);
            }
			// Rows from position count minus maxItems onward form the visible window. For example,
			// 15 chats with maxItems 10 gives 5, so positions 5 to 14 show photos and 0 to 4 get
			// placeholders. With fewer chats than maxItems the bound is negative and every row
			// shows.
			if((getCount()-this.maxItems) <= pos)
			{
				if(!AppUtils.isEmpty(profile))
				{
                    String url = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(profile, 1);
					this.query.cache(url, 0L);
					this.query.id(holder.profileImage).image(url);
				}
				else
				{
					this.query.id(holder.profileImage).image(R.drawable.profile_empty_2);
				}
				// Only rows in the visible window open the profile on tap.
				query.id(holder.profileImage).clicked(new ProfileClickListener(this, model));
			}
			else
			{
				// The placeholder cycles through indices 0 to 9, so position 13 uses index 3. The
				// click listener is cleared so a view that earlier held a visible row loses its
				// profile action.
				query.id(holder.profileImage).image(this.badgeIcons.getResourceId(pos%10, -1));
				holder.profileImage.setOnClickListener(null);
			}
			query.id(holder.username).text(model.userName);
			query.id(holder.registTime).text(AppUtils.getAfterTimeString(model.lastChatDate));
			
			final int badge = model.badgeId;
			if(badge != 0)
			{
				query.id(holder.badgeImage).visibility(View.VISIBLE);
				final String url = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(badge);
				query.id(holder.badgeImage).image(url, true, true, 0, R.drawable.badge_opacity_1);
				if(model.userId == user.userId)
				{
					query.id(holder.comment).text(R.string.index_badge_tab);
				}
				else
				{
					query.id(holder.comment).text(R.string.index_badge_tab);
				}
			}
			else
			{
				query.id(holder.badgeImage).visibility(View.GONE);
				// The user's own last message is shown as sent. For others' messages, the
				// translated text is shown when translation applies and is non-empty, and the
				// original otherwise.
				if(model.senderId == user.userId)
				{
					query.id(holder.comment).text(model.lastMessage);
				}
				else
				{
					String message = isTranslated(model) && !AppUtils.isEmpty(model.translatedMessage) ? model.translatedMessage : model.lastMessage;
					query.id(holder.comment).text(message);
				}
			}
			
			// System messages of type 3 overwrite the comment text set above, so this block must
			// stay after it. A marker other than the three handled here keeps the earlier text.
			if(model.messageType == 3)
			{
				if(model.lastMessage.equals("SYS_TRANS_ACCEPT"))
				{
					if(model.senderId == user.userId)
					{
						this.query.id(holder.comment).text(context.getString(R.string.translate_chat_start_2));
					}
					else
					{
						// The #1 placeholder in the template is replaced by the row's user name.
						this.query.id(holder.comment).text(context.getString(R.string.translate_chat_need_help_confirm).replace("#1", model.userName));
					}
				}
				else if(model.lastMessage.equals("SYS_TRANS_REQUEST"))
				{
					if(model.senderId == user.userId)
					{
						query.id(holder.comment).text(R.string.translate_chat_need_help_request);
					}
					else
					{
						query.id(holder.comment).text(context.getString(R.string.translate_chatlist_request));
					}
				}
				else if(model.lastMessage.equals("SYS_TRANS_START"))
				{
					if(model.senderId == user.userId)
					{
						query.id(holder.comment).text(context.getString(R.string.translate_chat_start_2));
					}
					else
					{
						query.id(holder.comment).text(context.getString(R.string.translate_chat_start).replace("#1", model.userName));
					}
				}
			}
			
			// 안읽은카운트
			final int count = model.countChat;
			// A zero or negative count hides the unread box.
			if(count > 0) 
			{
				query.id(holder.unreadBox).visibility(View.VISIBLE);
				query.id(holder.unreadCount).text(String.valueOf(count));
			} 
			else
			{
				query.id(holder.unreadBox).visibility(View.GONE);
			}
			
			// The divider is hidden only under the last row.
			if(pos == getCount() - 1)
				query.id(holder.line).visibility(View.GONE);
			else
				query.id(holder.line).visibility(View.VISIBLE);
			
	        // These listeners are recreated on every bind so each button acts on this row's model.
	        query.id(holder.swipeLayout).getView().findViewById(R.id.TV_SWIPE_CHATLIST_LEAVE).setOnClickListener(new LeaveClickListener(this, model));
	        query.id(holder.swipeLayout).getView().findViewById(R.id.TV_SWIPE_CHATLIST_BLOCK).setOnClickListener(new BlockClickListener(this, model));
			
			// Items beyond the allowed count are covered by a mask and cannot be swiped
			if((items.size()-this.maxItems) > pos)
			{
                // Masks are cached by position. The first bind of a masked row creates an
                // ImageMask over itemBox whose callback stores its bitmap, and later binds wrap
                // the cached bitmap instead.
                if (imageCache.get(String.valueOf(pos)) == null) {
                    ImageMask maskDrawable = new ImageMask(holder.itemBox, false);
                    maskDrawable.callback = new BitmapLoadCallback(this, pos, maskDrawable);
                    holder.maskBox.setBackground(maskDrawable);
                } else {
                    holder.maskBox.setBackground(new BitmapDrawable((Bitmap) imageCache.get(String.valueOf(pos))));
                }

                query.id(holder.maskBox).visibility(View.VISIBLE);
                // like is set on the shared model as the masked flag: true here and false for
                // visible rows.
                model.like = true;
                // Swipe is disabled here and re-enabled in the other branch.
                holder.swipeLayout.setSwipeEnabled(false);
			}
			else
			{
                model.like = false;
                query.id(holder.maskBox).visibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
			}
		}
	}
	
	/**
	 * References to one row's subviews, filled on each fillValues call.
	 */
	public static final class ChatListViewHolder
	{
		public ImageView profileImage;
    	public TextView username;
    	public TextView registTime;
    	public TextView comment;
    	public ImageView line;
		public RelativeLayout unreadBox;
		public TextView unreadCount;
		public ImageView badgeImage;
		public SwipeLayout swipeLayout;
		public RelativeLayout maskBox;
		public RelativeLayout itemBox;
        public ImageView translateIcon;
	}

    /**
     * Implemented by BitmapLoadCallback, which fillValues assigns to ImageMask.callback.
     */
    public interface BitmapCallback {
        public void onLoaded();
    }

    // Translations are always shown for gender 2, otherwise only when enabled for the chat
    private boolean isTranslated(ChatListInfo model) {
        return 2 == user.gender || 1 == model.transFlag;
    }
}

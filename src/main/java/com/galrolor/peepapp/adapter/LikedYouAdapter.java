/*
 * Binds RequestInfo entries to rows with a circular avatar, a name line, a date header, a divider
 * and like and chat marks. Each bind attaches profile, like and chat listeners that report to the
 * AdapterCallback; the like listener also posts to the server, and LikeResultCallback repaints the
 * mark through this adapter's AQuery. When displayMode is 1 and the user is not VIP, avatars come
 * from a stock resource array and the like mark ignores isHot. Headers group entries by days ago,
 * then by weeks past six days, comparing each row only with its neighbours, so a group forms only
 * where equal ages are adjacent.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class LikedYouAdapter extends BaseAdapter
{
	/**
	 * Package-private so LikeResultCallback can repaint the like mark through it.
	 */
	com.androidquery.AQuery query;
	private ArrayList<com.galrolor.peepapp.Data.RequestInfo> likes;
	/**
	 * 1 turns on the non-VIP stock avatars and the like mark; any other value hides the like mark
	 * and always shows real avatars.
	 */
	public int displayMode;
	AdapterCallback listener;
	private LayoutInflater inflater;
	private Context context;
	private int layoutRes;
	private ListView listView;
	/**
	 * Read from preferences at construction and again on each updateData.
	 */
	private boolean vip;
	/**
	 * Drawable ids copied out of the resource array so the TypedArray can be recycled at once;
	 * stays null while the user is VIP.
	 */
	private int[] vipImageIds;
	private TypedArray vipImages;

	public LikedYouAdapter(Context context, AdapterCallback listener, int layoutRes, ArrayList<com.galrolor.peepapp.Data.RequestInfo> likes, ListView listView) {
		this.displayMode = 1;
		this.vip = false;
		this.vipImageIds = null;
		this.context = context;
		this.listener = listener;
		this.layoutRes = layoutRes;
		this.likes = likes;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.query = new com.androidquery.AQuery(this.context);
		this.listView = listView;
		this.vip = com.galrolor.peepapp.util.Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context);
		if(!this.vip) {
			this.vipImages = this.context.getResources().obtainTypedArray(R.array.nonevip_image);
			int len = this.vipImages.length();
			if(this.vipImageIds == null) {
				this.vipImageIds = new int[len];
			}

			for(int i = 0; i < len; ++i) {
				// getResourceId yields -1 for an entry that is not a resource reference.
				this.vipImageIds[i] = this.vipImages.getResourceId(i, -1);
			}

			// The TypedArray is released here; the copied ids stay usable afterwards.
			this.vipImages.recycle();
		}

	}

	/**
	 * Re-reads the VIP flag, loads the stock ids only if the user is non-VIP and they were never
	 * loaded, then swaps the list and redraws. Ids loaded earlier are kept after a switch to VIP,
	 * since the vip flag gates their use.
	 */
	public final void updateData(ArrayList<com.galrolor.peepapp.Data.RequestInfo> likes) {
		this.vip = com.galrolor.peepapp.util.Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context);
		if(!this.vip && this.vipImageIds == null) {
			this.vipImages = this.context.getResources().obtainTypedArray(R.array.nonevip_image);
			this.vipImageIds = new int[this.vipImages.length()];
			for(int i = 0; i < this.vipImageIds.length; ++i) {
				this.vipImageIds[i] = this.vipImages.getResourceId(i, -1);
			}
			this.vipImages.recycle();
		}
		this.likes = likes;
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return this.likes == null ? 0 : this.likes.size();
	}

	public final Object getItem(int position) {
		// A null list yields null, which makes getView skip the binding.
		return this.likes == null ? null : this.likes.get(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		LikedYouViewHolder holder;
		if(view == null) {
			view = this.inflater.inflate(this.layoutRes, parent, false);
			holder = new LikedYouViewHolder();
			holder.profile = (ImageView) view.findViewById(R.id.IV_LIKEDYOU_PROFILE);
			holder.name = (TextView) view.findViewById(R.id.TV_LIKEDYOU_NAME);
			holder.likedMark = (ImageView) view.findViewById(R.id.IV_LIKEDYOU_TARGET_LIKED);
			holder.chatMark = (ImageView) view.findViewById(R.id.IV_LIKEDYOU_TARGET_CHAT);
			holder.dateBox = (RelativeLayout) view.findViewById(R.id.RL_LIKEDYOU_DATE_BOX);
			holder.date = (TextView) view.findViewById(R.id.TV_LIKEDYOU_DATE);
			holder.divider = (ImageView) view.findViewById(R.id.IV_LIKEDYOU_DIVIDER);
			view.setTag(holder);
		} else {
			holder = (LikedYouViewHolder) view.getTag();
		}

		com.galrolor.peepapp.Data.RequestInfo item = (com.galrolor.peepapp.Data.RequestInfo) this.getItem(position);
		if(item != null) {
			if(1 == this.displayMode && !this.vip) {
				// The stock image is picked by position modulo 10, e.g. position 23 uses index 3,
				// so the array needs at least ten entries.
				Glide.with(this.context).load(Integer.valueOf(this.vipImageIds[position % 10]))
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] {new com.galrolor.peepapp.util.CircleTransform(this.context)})
				.placeholder(this.vipImageIds[position % 10])
				.dontAnimate().into(holder.profile);
			}
			else if(!com.galrolor.peepapp.util.AppUtils.isEmpty(item.userPhoto)) {
				String imgUrl = com.galrolor.peepapp.util.AppUtils.IMAGE_SERVER + com.galrolor.peepapp.util.AppUtils.getImagePath(item.userPhoto, 1);
				// The photo URL is the image server prefix plus getImagePath with argument 1,
				// cropped to a circle and faded in over 300 ms.
				Glide.with(this.context).load(imgUrl).bitmapTransform(new com.bumptech.glide.load.Transformation[] {new com.galrolor.peepapp.util.CircleTransform(this.context)}).crossFade(300).into(holder.profile);
			} else {
				Glide.with(this.context).load(
						Integer.valueOf(R.drawable.profile_empty_2)).bitmapTransform(new com.bumptech.glide.load.Transformation[] {new com.galrolor.peepapp.util.CircleTransform(this.context)}).into(holder.profile);
			}

			StringBuilder nameBuilder = new StringBuilder();
			// The leading left-to-right mark keeps "name, status" in left-to-right order even when
			// the name starts with right-to-left text.
			String nameText = nameBuilder.append("\u200e").append(item.userName).append(", ").append(item.status).toString();
			SpannableString nameSpan = new SpannableString(nameText);
			this.query.id(holder.name).text(nameSpan);
			long days = com.galrolor.peepapp.util.AppUtils.getDaysAgo(item.registDate);
			long nextDays = 0L;
			// The last row has no successor, so nextDays stays 0, e.g. a last row 3 days old is
			// treated as followed by a different day.
			if(position < this.likes.size() - 1) {
				nextDays = com.galrolor.peepapp.util.AppUtils.getDaysAgo(((com.galrolor.peepapp.Data.RequestInfo) this.getItem(position + 1)).registDate);
			}

			// Date header and divider are shown only where the day (or the week, beyond six days) changes
			this.query.id(holder.divider).visibility(View.GONE);
			// Header and divider start hidden each bind, so a recycled row never keeps its earlier
			// visibility.
			this.query.id(holder.dateBox).visibility(View.GONE);
			if(position > 0) {
				long prevDays = com.galrolor.peepapp.util.AppUtils.getDaysAgo(((com.galrolor.peepapp.Data.RequestInfo) this.getItem(position - 1)).registDate);
				// Same day as the previous row: no header. Past six days the header appears only
				// when the week index changes, e.g. 8 and 12 days both give 1 and share a header,
				// while 15 gives 2 and starts a new one.
				if(days == prevDays) {
					this.query.id(holder.dateBox).visibility(View.GONE);
					this.query.id(holder.divider).visibility(View.GONE);
				} else if(days > 6L) {
					if(days / 7L == prevDays / 7L) {
						this.query.id(holder.divider).visibility(View.GONE);
						this.query.id(holder.dateBox).visibility(View.GONE);
					} else {
						this.query.id(holder.dateBox).visibility(View.VISIBLE);
					}
				} else {
					// Within the first six days any change of day shows both header and divider.
					this.query.id(holder.dateBox).visibility(View.VISIBLE);
					this.query.id(holder.divider).visibility(View.VISIBLE);
				}

				// The divider then follows the next row: hidden for the same day, shown when a new
				// day or, past six days, a new week follows; for an older row in the same week it
				// keeps the value set above.
				if(days == nextDays) {
					this.query.id(holder.divider).visibility(View.GONE);
				} else if(days > 6L) {
					if(days / 7L != nextDays / 7L) {
						this.query.id(holder.divider).visibility(View.VISIBLE);
					}
				} else {
					this.query.id(holder.divider).visibility(View.VISIBLE);
				}
			} else {
				// The first row always shows its header; its divider is hidden only when the next
				// row falls in the same day or week.
				this.query.id(holder.dateBox).visibility(View.VISIBLE);
				this.query.id(holder.divider).visibility(View.VISIBLE);
				if(days == nextDays) {
					this.query.id(holder.divider).visibility(View.GONE);
				} else if(days > 6L) {
					if(days / 7L == nextDays / 7L) {
						this.query.id(holder.divider).visibility(View.GONE);
					} else {
						this.query.id(holder.divider).visibility(View.VISIBLE);
					}
				}
			}

			String dateText;
			// Header text: the first row always reads "latest"; others read today, yesterday, N
			// days ago up to 6, then N weeks ago, with #1 in the resource string replaced, e.g. 20
			// days gives 20/7 = 2.
			if(position == 0) {
				this.query.id(holder.date).text(R.string.likedyou_latest);
			} else if(days == 0L) {
				this.query.id(holder.date).text(R.string.likedyou_today);
			} else if(days == 1L) {
				this.query.id(holder.date).text(R.string.likedyou_yesterday);
			} else if(days <= 6L) {
				dateText = this.context.getString(R.string.likedyou_daysago).replace("#1", String.valueOf(days));
				this.query.id(holder.date).text(dateText);
			} else if(days > 6L) {
				dateText = this.context.getString(R.string.likedyou_weekago).replace("#1", String.valueOf(days / 7L));
				this.query.id(holder.date).text(dateText);
			}

			// Only VIP users see the real isHot state; non-VIP users always see the unselected
			// mark.
			if(1 == this.displayMode) {
				if(this.vip) {
					if(item.isHot) {
						this.query.id(holder.likedMark).background(R.drawable.likedyou_m_select);
					} else {
						this.query.id(holder.likedMark).background(R.drawable.likedyou_m_nomal);
					}
				} else {
					this.query.id(holder.likedMark).background(R.drawable.likedyou_m_nomal);
				}
			} else {
				this.query.id(holder.likedMark).visibility(View.GONE);
			}
		}

		// Listeners are recreated on every bind, so a recycled row acts on the entry it currently
		// shows.
		this.query.id(view).clicked(new LikedYouProfileClickListener(this, item));
		this.query.id(holder.likedMark).clicked(new LikedYouLikeClickListener(this, item));
		this.query.id(holder.chatMark).clicked(new LikedYouChatClickListener(this, item));
		return view;
	}

	protected static final class LikedYouViewHolder {
		public ImageView profile;
		public TextView name;
		public ImageView likedMark;
		public ImageView chatMark;
		public RelativeLayout dateBox;
		public TextView date;
		public ImageView divider;
	}
}

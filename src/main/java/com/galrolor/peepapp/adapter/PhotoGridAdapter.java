/*
 * Binds a grid of photo or category tiles whose layout, data and tap behaviour depend on an
 * integer mode fixed at construction. The constructor loads the category arrays a mode needs, and
 * in mode 1 builds a 12 by 10 table of image paths, one row per category. getView fills each tile
 * from the photo at its position, or from category placeholder resources when there is none, and
 * attaches a GridClickListener. In mode 1 each tile stacks two image views, and loadPhoto,
 * FadeCallback and FadeListener call one another in a loop that keeps cross-fading random photos
 * from the tile's row.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.CategoryMainFragment;
import com.galrolor.peepapp.TutorialActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.Random;

public final class PhotoGridAdapter extends BaseAdapter {
	
	private int layoutRes;
	Context context;
	/**
	 * Receives item actions from GridClickListener and the enlarged image from
	 * ScaledImageCallback.
	 */
	AdapterCallback callback;
	/**
	 * This AQuery is shared. getView re-roots it on each row with recycle, and loadPhoto and the
	 * click handlers point it at single views.
	 */
	AQuery query;
	public CategoryMainFragment.NearEndListener loadListener;
	
	private LayoutInflater inflater = null;
	ArrayList<PhotoInfo> photos;
	private TypedArray categoryImages, categoryIcons;
	private String[] categoryNames;
	private TypedArray writeImages;
	
	/**
	 * Chooses layout ids, resources, row count and tap handling. Mode 1 is the fading category
	 * grid, 2 shows likes and comments, 3 enlarges on tap, 4, 5 and 7 use the write-category ids,
	 * 6 and 9 are selectable, and 8 shows one photo per category.
	 */
	int mode;
	private String[][] photoIds;
	
	public TutorialActivity.TutorialAdapterHost selector;
	
	/**
	 * Read only by mode 9 taps, which are ignored while it is true.
	 */
	public boolean locked = false;
	
	public PhotoGridAdapter(Context context, AdapterCallback callback, int resource, ArrayList<PhotoInfo> photos, int mode) {
		this.context = context;
		this.callback = callback;
		this.layoutRes = resource;
		this.photos = photos;
		this.mode = mode;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		query = new AQuery(this.context);
		
		// Modes 2 and 3 load no category arrays, so code that reads them must not run in those
		// modes.
		if(this.mode == 1 || this.mode == 6 || this.mode == 8 || this.mode == 9) {
			categoryNames = this.context.getResources().getStringArray(R.array.category);
			categoryImages = this.context.getResources().obtainTypedArray(R.array.category_icon_image);
			categoryIcons = this.context.getResources().obtainTypedArray(R.array.category_icon_image);
		} else if(this.mode == 2) {
			
		} else if(this.mode == 4 || this.mode == 5) {
			categoryNames = this.context.getResources().getStringArray(R.array.category);
			categoryImages = this.context.getResources().obtainTypedArray(R.array.category_write_image);
		} else if(this.mode == 7) {
			categoryNames = this.context.getResources().getStringArray(R.array.category);
			categoryImages = this.context.getResources().obtainTypedArray(R.array.category_write_image);
		}
		
		if(this.mode == 8) {
			writeImages = this.context.getResources().obtainTypedArray(R.array.category_write_image);
		}
		
		// Built only when a list is present; otherwise setPhotos builds it when the first list
		// arrives.
		if(this.mode == 1 && this.photos != null) {
			fillPhotoIds();
		}
	}
	
	private void fillPhotoIds() {
		final int photoCount = this.photos.size();
		
		// Twelve rows because mode 1 always shows twelve tiles; ten columns to match the random
		// slots 0 to 9 used by getView and FadeListener.
		photoIds = new String[12][10];
		final int[] filled = new int[12];
		
		for(int i = 0 ; i < photoCount ; i++) {
			// categoryId is 1-based and must be 1..12. Each row takes its category's photos in
			// list order up to ten, and the remaining columns repeat the ones filled.
			final int row = this.photos.get(i).categoryId - 1;
			if(filled[row] < 10) {
				photoIds[row][filled[row]++] = this.photos.get(i).imagePath;
			}
		}
		// Example: a row given paths A, B, C has filled 3, so columns 3 to 9 become A B C A B C A;
		// a row with no photos stays all null.
		for(int r = 0 ; r < 12 ; r++) {
			for(int c = filled[r] ; c < 10 && filled[r] > 0 ; c++) {
				photoIds[r][c] = photoIds[r][c % filled[r]];
			}
		}
	}
	
	public final void setPhotos(ArrayList<PhotoInfo> photos) {
		
		this.photos = photos;
		
		// The table is built once, so later lists in mode 1 keep the first table.
		if(this.photoIds == null && this.mode == 1) {
			fillPhotoIds();
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		// Mode 1 always has twelve tiles, and a null list also yields twelve, each drawn by the
		// placeholder path.
		return photos == null || mode == 1 ? 12 : photos.size();
	}
	
	@Override
	public final Object getItem(final int position) {
		// Returns null for a null list or a position past its end, which getView treats as the
		// placeholder path.
		return photos == null || position >= photos.size() ? null : photos.get(position);
	}
	
	@Override
	public final long getItemId(final int position) {
		return 0;
	}
	
	public static final class PhotoViewHolder {
		
		public ImageView photo = null; // general
		public RelativeLayout box = null; // general
		public RelativeLayout checkBox = null; // general
		public TextView likeCount = null; // mode : 2
		public TextView commentCount = null; // mode : 2
		public ImageView categoryImage = null; // mode : 1, 3, 6, 8
		public TextView categoryName = null; // mode : 1, 3, 4, 5, 6, 7, 8
		public ImageView fader = null; // mode : 1
	}
	
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		
		final PhotoViewHolder holder;
		
		if(convertView == null) {
			
			convertView = inflater.inflate(layoutRes, parent, false);
			
			holder = new PhotoViewHolder();
			
			holder.photo = (ImageView)convertView.findViewById(R.id.IV_GRIDVIEW_IMAGE);
			holder.fader = (ImageView)convertView.findViewById(R.id.IV_GRIDVIEW_IMAGE_FADER);
			holder.checkBox = (RelativeLayout)convertView.findViewById(R.id.RL_GRIDVIEW_CHECKBOX);
			holder.box = (RelativeLayout)convertView.findViewById(R.id.RL_GRIDVIEW_BOX);
			
			if(mode == 2) {
				holder.likeCount = (TextView)convertView.findViewById(R.id.IV_GRIDVIEW_LIKECOUNT);
				holder.commentCount = (TextView)convertView.findViewById(R.id.IV_GRIDVIEW_COMMENTCOUNT);
			} else if(mode == 1 || mode == 3 || mode == 6 || mode == 8) {
				holder.categoryImage = (ImageView)convertView.findViewById(R.id.IV_GRIDVIEW_CATEGORY_IMAGE);
				holder.categoryName = (TextView)convertView.findViewById(R.id.IV_GRIDVIEW_CATEGORY);
			} else if(mode == 4 || mode == 5 || mode == 7) {
				// The write-category layouts use their own ids, which replace the generic photo
				// and box lookups above.
				holder.photo = (ImageView)convertView.findViewById(R.id.IV_WRITECATEGORY_IMAGE);
				holder.categoryName = (TextView)convertView.findViewById(R.id.TV_WRITECATEGORY_CATEGORY);
				holder.box = (RelativeLayout)convertView.findViewById(R.id.RL_WRITECATEGORY_BOX);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder)convertView.getTag();
		}
		
		final RelativeLayout checkBox = holder.checkBox;
		final PhotoInfo currentPhoto = (PhotoInfo)getItem(position);
		// Re-roots the shared query on this row so the id lookups below search only this view.
		final AQuery aq = query.recycle(convertView);
		
		// In mode 1 this branch needs photos to have an entry at the tile's position, because
		// getItem indexes the list rather than the category table.
		if(currentPhoto != null) {
			
			// Mode 1 loads nothing here; mode 3 uses size 1 and the remaining modes use size 2.
			if(mode == 1) {
				
			} else if(mode == 3) {
				aq.id(holder.photo).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(currentPhoto.imagePath, 1), false, true, 0, ViewGroup.LayoutParams.WRAP_CONTENT, null, 0, 1.0f);
			} else {
				aq.id(holder.photo).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(currentPhoto.imagePath, 2), false, true, 0, ViewGroup.LayoutParams.WRAP_CONTENT, null, 0, 1.0f);
			}
			
			if(mode == 2) {
				convertView.findViewById(R.id.LL_GRIDVIEW_RICHBOX).setVisibility(View.GONE);
				
				holder.likeCount.setText(""+currentPhoto.countLike);
				holder.commentCount.setText(""+currentPhoto.countComment);
			} else if(mode == 1) {
				
				final Random rand = new Random();
				
				// A random slot from 0 to 9 picks the first image; the fade loop then starts from
				// a second, independent random slot, which can be the same one.
				int defaultImageIndex = rand.nextInt(10);
				
				// This path can be null if no photo of this category was loaded.
				String defaultImageUrl = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photoIds[position][defaultImageIndex], 1);
				
				aq.id(holder.photo).image(defaultImageUrl, true, true, 0, 0, new ImageLoadCallback(this));
				aq.id(holder.categoryImage).visibility(View.VISIBLE);
				aq.id(holder.categoryImage).image(categoryIcons.getResourceId(position, -1));
				
				// These are the same tag keys FadeCallback writes, so either stacked view can
				// report its row and slot.
				holder.photo.setTag(R.string.index_category_title, position);
				holder.photo.setTag(R.string.index_comments_title, defaultImageIndex);
				
				// With showSecond set to true, the first fade download goes into the fader view,
				// and holder.photo stays visible until the first fade.
				loadPhoto(holder.photo, holder.fader, photoIds, position, rand.nextInt(10), true);
				
				query.id(R.id.IV_GRIDVIEW_ONLINE).visibility(View.GONE);
			} else if(mode == 6) {
				aq.id(holder.categoryImage).image(categoryIcons.getResourceId(currentPhoto.categoryId - 1, -1));
				aq.id(holder.categoryImage).visibility(View.GONE);
				
				if(currentPhoto.isHidden) {
					query.id(checkBox).visibility(View.VISIBLE);
				} else  {
					query.id(checkBox).visibility(View.GONE);
				}
			} else if(mode == 8) {
				boolean isIdealTypeExist = false;
				// Only the first photo whose category matches this tile is shown; the flag breaks
				// out of the loop on the next pass.
				for(PhotoInfo info : photos) {
					if(isIdealTypeExist) {
						break;
					}
					
					if(info.categoryId - 1 == position) {
						isIdealTypeExist = true;
						aq.id(holder.photo).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(info.imagePath, 2), false, true, 0, ViewGroup.LayoutParams.WRAP_CONTENT, null, 0, 1.0f);
						aq.id(holder.categoryImage).visibility(View.VISIBLE);
						aq.id(holder.categoryImage).image(categoryIcons.getResourceId(position, -1));
					}
				}
				
				if(!isIdealTypeExist) {
					// With no photo for this category, the tile draws its placeholder from
					// writeImages, which only mode 8 loads.
					Bitmap bitmap = AppUtils.drawableToBitmap(context.getResources().getDrawable(writeImages.getResourceId(position, -1))); 
					aq.id(holder.photo).image(bitmap);
					aq.id(holder.categoryImage).image(categoryIcons.getResourceId(position, -1));
				}
			}
		} else {
			
			// On the placeholder path the checkbox is hidden, and mode 2 draws nothing else.
			aq.id(holder.checkBox).visibility(View.GONE);
			
			if(mode == 2) {
				
			} else {
				if(mode == 6 || mode == 9) {
					aq.id(holder.photo).image(BitmapFactory.decodeResource(context.getResources(), categoryImages.getResourceId(position, -1)));
					aq.id(holder.categoryImage).visibility(View.VISIBLE);
					aq.id(holder.categoryImage).image(categoryIcons.getResourceId(position, -1));
				} else if(mode == 4 || mode == 5 || mode == 7) {
					aq.id(holder.photo).image(categoryImages.getResourceId(position, -1));
					holder.categoryName.setText(categoryNames[position]);
				}
			}
		}
		
		// A new listener on each bind captures this row's position, photo and holder, so a
		// recycled view never acts on its previous row.
		aq.id(holder.box).clicked(new GridClickListener(this, position, currentPhoto, holder, checkBox));
		
		return convertView;
	}
	
	// Loads the photo at the given slot into the view that fades in next, then starts the cross-fade
	final void loadPhoto(final ImageView first, final ImageView second, final String[][] photoIds, final int position, final int slot, final boolean showSecond) {
		
		final Random rand = new Random();
		
		// Gives a delay of 1000 to 5000 ms inclusive, so tiles fade out of step with one another.
		final int delay = rand.nextInt(4001) + 1000;
		
		if(showSecond) {
			// Boolean tags keyed by each view's own id mark which view is incoming;
			// GridClickListener reads them in mode 1.
			second.setTag(second.getId(), true);
			first.setTag(first.getId(), false);
		} else {
			second.setTag(second.getId(), false);
			first.setTag(first.getId(), true);
		}
		
		final AQuery aq = query.id(showSecond ? second : first);
		
		final com.androidquery.callback.BitmapAjaxCallback cb = new FadeCallback(this, position, slot, delay, showSecond, first, second, photoIds);
		
		// Fetches photoIds[position][slot] at size 1; FadeCallback runs when it arrives and sets
		// up the fade.
		aq.image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photoIds[position][slot], 1), true, true, 0, 0, cb);
	}
}

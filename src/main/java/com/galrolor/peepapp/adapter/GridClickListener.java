/*
 * Handles a tap on a grid tile according to the adapter's mode. Most modes report an action code
 * and the position to the adapter's callback. Mode 3 fetches a larger image. Modes 6 and 9 toggle
 * the row's checkbox and notify the selector. Mode 8 either reports the tap or opens a confirm
 * dialog when the category has no photo. The fields capture the row as it was bound in getView.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.IdealTypeFragment;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class GridClickListener implements View.OnClickListener {
	
	final PhotoGridAdapter adapter;
	final int position;
	final PhotoInfo photo;
	final PhotoGridAdapter.PhotoViewHolder holder;
	final RelativeLayout checkBox;
	
	GridClickListener(final PhotoGridAdapter adapter, final int position, final PhotoInfo photo, 
			final PhotoGridAdapter.PhotoViewHolder holder, final RelativeLayout checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.photo = photo;
		this.holder = holder;
		this.checkBox = checkBox;
	}
	
	@Override
	public final void onClick(final View v) {
		
		// Mode 2 sends the photo id as text; modes 1, 7 and 8 pass a second fixed code and send
		// the position as text.
		if(adapter.mode == 2) {
			adapter.callback.notifyItemAction(101, position, String.valueOf(photo.photoId));
		} else if(adapter.mode == 1) {
			
			int categoryTag = -1;
			int randomTag = -1;
			
			if((Boolean)holder.photo.getTag(holder.photo.getId())) {
				categoryTag = (Integer)holder.fader.getTag(R.string.index_category_title);
				randomTag = (Integer)holder.fader.getTag(R.string.index_comments_title);
			} else if((Boolean)holder.fader.getTag(holder.fader.getId())) {
				categoryTag = (Integer)holder.photo.getTag(R.string.index_category_title);
				randomTag = (Integer)holder.photo.getTag(R.string.index_comments_title);
			}
			
			adapter.callback.notifyItemAction(100, 101, ""+position);
		} else if(adapter.mode == 3) {
			// Fetches size 3 of the photo into the view found by id in the adapter's shared query;
			// ScaledImageCallback then places it in this row's photo view.
			adapter.query.id(R.id.IV_GRIDVIEW_IMAGE).image(AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photo.imagePath, 3), true, true, 0, 0,
					new ScaledImageCallback(this));
		} else if(adapter.mode == 4) {
			adapter.callback.notifyItemAction(105, position, "");
		} else if(adapter.mode == 5) {
			adapter.callback.notifyItemAction(100002, position, "");
		} else if(adapter.mode == 6) {
			// Taps are ignored when no selector is set or the selector is locked. With nothing
			// chosen, the tap reports action 0. With one item chosen, it toggles this checkbox.
			// With two or more chosen, nothing happens.
			if(adapter.selector == null || adapter.selector.isLocked()) {
				return;
			}
			
			int selectCount = adapter.selector.getSelectedCount();
			
			if(selectCount == 0) {
				adapter.selector.onItemAction(0, position);
			} else if(selectCount == 1) {
				
				if(adapter.query.id(checkBox).getView().getVisibility() == View.VISIBLE) {
					adapter.query.id(checkBox).visibility(View.GONE);
				} else {
					adapter.query.id(checkBox).visibility(View.VISIBLE);
				}
				
				adapter.selector.onItemAction(1, position);
			}
		} else if(adapter.mode == 9) {
			if(adapter.locked) {
				return;
			}
			
			// Mode 9 skips the count check, so every tap while unlocked toggles the checkbox and
			// reports action 1.
			if(adapter.query.id(checkBox).getView().getVisibility() == View.VISIBLE) {
				adapter.query.id(checkBox).visibility(View.GONE);
			} else {
				adapter.query.id(checkBox).visibility(View.VISIBLE);
			}
			
			adapter.selector.onItemAction(1, position);
		} else if(adapter.mode == 7) {
			adapter.callback.notifyItemAction(106, 100002, ""+position);
		} else if(adapter.mode == 8) {
			boolean isIdealTypeExist = false;
			// Scans the whole list; the tile has a photo when some item's 1-based categoryId
			// equals position + 1.
			for(PhotoInfo info : adapter.photos) {
				if(info.categoryId - 1 == position) {
					isIdealTypeExist = true;
				}
			}
			
			if(isIdealTypeExist) {
				adapter.callback.notifyItemAction(107, 108, ""+position);
			} else {
				// The fragment's loading flag is set after show and blocks further taps from
				// opening another dialog while it is true.
				if(!IdealTypeFragment.getInstance().loading) {
					final ConfirmDialog.AlertDialogBuilder dialogBuilder = new ConfirmDialog.AlertDialogBuilder(adapter.context);
					dialogBuilder.setTitle(R.string.common_alert);
					dialogBuilder.setMessage(R.string.ideal_not);
					dialogBuilder.setValue(position);
					dialogBuilder.setPositiveButton(R.string.btn_ok, IdealTypeFragment.getInstance());
					dialogBuilder.setNegativeButton(R.string.btn_cancel, IdealTypeFragment.getInstance());
					dialogBuilder.setDismissListener(IdealTypeFragment.getInstance());
					dialogBuilder.show(AppUtils.getFragmentManager(), "DIALOG_NOT_EXIST_IDEAL");
					IdealTypeFragment.getInstance().loading = true;
				}
			}
		}
	}
}

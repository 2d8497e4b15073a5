/*
 * One-shot layout listener: once the top card image is laid out, it records the image width in the
 * adapter and, together with the fragment's cardHeight, positions the fragment's button box and,
 * when a tutorial dialog view exists, that dialog's bottom and profile boxes. It removes itself at
 * the end of the first callback, so the layout work runs once per registration.
 */
package com.galrolor.peepapp.adapter;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.Fragment.MatchFragment;
import com.galrolor.peepapp.dialogs.MatchTutorialDialog;
import com.withplay.comet.R;

final class MatchTutorialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final com.galrolor.peepapp.adapter.MatchAdapter adapter;
	final com.galrolor.peepapp.adapter.MatchAdapter.MatchViewHolder holder;

	MatchTutorialLayoutListener(MatchAdapter adapter, com.galrolor.peepapp.adapter.MatchAdapter.MatchViewHolder holder) 
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onGlobalLayout() {
		this.adapter.measuredWidth = this.holder.image.getMeasuredWidth();
		MatchFragment mf = MatchFragment.getInstance();
		int mW = this.adapter.measuredWidth;
		StringBuilder log = new StringBuilder();
		log.append("mTotalHeight : ").append(mf.cardHeight);
		// With cardHeight 0 only the width is stored and no layout is changed.
		if(mf.cardHeight != 0) {
			// sub is the card height left over beyond the image width, e.g. height 900 px and
			// width 720 px give 180.
			int sub = mf.cardHeight - mW;
			RelativeLayout.LayoutParams bottomBoxLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 50 and 40 dp are converted to pixels for
			// the screen density.
			int padding = (int) TypedValue.applyDimension(1, 50.0F, mf.getResources().getDisplayMetrics());
			int margin = (int) TypedValue.applyDimension(1, 40.0F, mf.getResources().getDisplayMetrics());
			// The button box sits below the image: top margin is the image width plus 50 dp, with
			// 40 dp side margins.
			bottomBoxLayoutParams.setMargins(margin, mW + padding, margin, 0);
			mf.query.id(R.id.BUTTONBOX).getView().setLayoutParams(bottomBoxLayoutParams);
			if(mf.tutorialDialog != null) {
				MatchTutorialDialog tb = mf.tutorialDialog;
				if(tb.view != null) {
					RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
					// Rules 12 and 14 are RelativeLayout.ALIGN_PARENT_BOTTOM and
					// CENTER_HORIZONTAL.
					bottomLayoutParams.addRule(12);
					bottomLayoutParams.addRule(14);
					// With sub 180 the bottom margin is 180 - 45 = 135; the profile box below gets
					// 180 + 45 = 225 and a fixed 90 px left margin.
					bottomLayoutParams.setMargins(0, 0, 0, sub - sub / 4);
					tb.view.findViewById(R.id.RL_MATCH_TUTORIAL_BOTTOMBOX).setLayoutParams(bottomLayoutParams);
					tb.view.findViewById(R.id.RL_MATCH_TUTORIAL_BOTTOMBOX).setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams profileLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
					profileLayoutParams.addRule(12);
					profileLayoutParams.setMargins(90, 0, 0, sub + sub / 4);
					tb.view.findViewById(R.id.RL_MATCH_TUTORIAL_PROFILEBOX).setLayoutParams(profileLayoutParams);
				}
			}
		}

		// removeOnGlobalLayoutListener exists from API 16; older versions use
		// removeGlobalOnLayoutListener.
		if(Build.VERSION.SDK_INT >= 16) {
			this.holder.image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			this.holder.image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

	}
}

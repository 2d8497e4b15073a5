/*
 * Keeps a tile's fade loop going: when a fade ends, it picks a random slot from 0 to 9 and has the
 * adapter load it into the view that just faded out, flipping which view is incoming.
 */
package com.galrolor.peepapp.adapter;

import android.view.animation.Animation;

import java.util.Random;

final class FadeListener implements Animation.AnimationListener {

	final FadeCallback owner;
	
	FadeListener(final FadeCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		final Random rand = new Random();
		
		final int newSlot = rand.nextInt(10);
		
		owner.adapter.loadPhoto(owner.first, owner.second, owner.photoIds, owner.position, newSlot, !owner.showSecond);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}

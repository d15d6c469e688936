/*
 * Shows a view while its animation plays and makes it GONE when the animation ends.
 */
package com.e247.juke.gui;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener{
	final View view;
	
	HideOnEndListener(View view)
	{
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation a) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation a) {
		// Nothing
	}

	@Override
	public void onAnimationStart(Animation a) {
		// Ensures a hidden view can be seen while it animates.
		view.setVisibility(View.VISIBLE);
	}}

package com.e247.juke.gui;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnEndListener implements Animation.AnimationListener{
	final View view;
	
	ShowOnEndListener(View view)
	{
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation a) {
		// The view is shown while the fade runs and stays shown when it ends.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation a) {
		// Nothing
	}

	@Override
	public void onAnimationStart(Animation a) {
		view.setVisibility(View.VISIBLE);
	}}

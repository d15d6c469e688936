/*
 * Grows a view's layout height linearly from zero to the given height.
 */
package com.e247.juke.gui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
	final View view;
	final int height;

	ExpandAnimation(final View v, final int h) {
		this.view = v;
		this.height = h;
	}

	@Override
	protected void applyTransformation(float t, Transformation at) {
		// At t 0.5 a height of 200 gives 100; at the end WRAP_CONTENT replaces the fixed value.
		view.getLayoutParams().height = (t == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT
				: (int) (height * t);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}

/*
 * Shrinks a view's layout height linearly from the given height toward zero, then hides it.
 */
package com.e247.juke.gui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
	final View view;
	final int height;

	CollapseAnimation(final View v, final int h) {
		this.view = v;
		this.height = h;
	}

	@Override
	protected void applyTransformation(float t, Transformation at) {
		if (t == 1) {
			view.setVisibility(View.GONE);
		} else {
			// With height 200 and t 0.25 the view is 150 tall.
			view.getLayoutParams().height = height - (int) (height * t);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}

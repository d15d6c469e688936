package com.e247.juke.gui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewAnimator;

import com.e247.juke.AnimRes;

public final class ViewAnimations {

	/**
	 * Returns a pair of animations which will, when applied in order, rotate
	 * and fade the first view until it is missing and show the second view
	 * coming in from the given direction. The animations must be applied to the
	 * respective views.
	 * 
	 * @param out
	 *            - the view to fade out
	 * @param in
	 *            - the view to fade in
	 * @param dir
	 *            - direction in which views enter and leave
	 * @param duration
	 *            - duration of the animation
	 * @param tension
	 *            - factor of the accelerating and decelerating interpolators
	 * @return an array with the out animation at index 0 and the in animation
	 *         at index 1.
	 */
	public static Animation[] crossfadeFlip(final View out, final View in,
			final SlideDirection dir, final long duration, final float tension) {
		Animation anims[] = new Animation[2];

		// first calculate the out animation
		float xc = out.getMeasuredWidth() / 2.0f;
		float yh = out.getMeasuredHeight() / 2.0f;
		FlipScaleAnimation scaleAnim = new FlipScaleAnimation(
				dir.getStartAlpha(), dir.getEndRotation(), xc, yh, 0.6f,
				ScaleType.SCALE_DOWN);
		scaleAnim.setDuration(duration);
		scaleAnim.setFillAfter(true);
		// The fade uses the same duration as the flip, so both end together.
		Animation fader = AnimationUtils.loadAnimation(
				out.getContext(), android.R.anim.fade_out);
		fader.setDuration(duration);
		AnimationSet anim = new AnimationSet(true);
		anim.setInterpolator(new AccelerateInterpolator(tension));
		anim.addAnimation(scaleAnim);
		anim.addAnimation(fader);

		anims[0] = anim;

		// calculate the in animation
		xc = in.getMeasuredWidth() / 2.0f;
		yh = in.getMeasuredHeight() / 2.0f;
		scaleAnim = new FlipScaleAnimation(dir.getStartRotation(), dir
				.getEndAlpha(), xc, yh, 0.6f, ScaleType.SCALE_UP);
		scaleAnim.setDuration(duration);
		scaleAnim.setFillAfter(true);
		// The incoming view starts only once the outgoing animation has finished, so the two run
		// one after the other.
		scaleAnim.setStartOffset(duration);
		fader = AnimationUtils.loadAnimation(out.getContext(),
				android.R.anim.fade_in);
		fader.setDuration(duration);
		anim = new AnimationSet(true);
		anim.setInterpolator(new DecelerateInterpolator(tension));
		anim.addAnimation(scaleAnim);
		anim.addAnimation(fader);
		
		anims[1] = anim;
		return anims;
	}

	/**
	 * Flips between two children in a view animator.
	 * 
	 * @param view
	 *            - the animator whose next child is shown
	 * @param dir
	 *            - the direction, reversed when the index of the next child
	 *            is lower than the current one
	 */
	public static void flipTo(final ViewAnimator view, SlideDirection dir) {
		// calculate from and to
		View out = view.getCurrentView();
		// Wraps to the first child after the last, so with 3 children index 2 is followed by 0.
		int newIndex = (view.getDisplayedChild() + 1) % view.getChildCount();
		View in = view.getChildAt(newIndex);
		// On wrapping back to a lower index the flip runs the other way, so the motion matches the
		// change in order.
		if (newIndex < view.getDisplayedChild()) {
			dir = dir.opposite();
		}
		Animation[] anims = crossfadeFlip(out, in, dir, 500, 1.5f);
		view.setOutAnimation(anims[0]);
		view.setInAnimation(anims[1]);
		view.showNext();

	}

	public static Animation fadeIn(long duration, long offset) {
		Animation a = new AlphaAnimation(0.0f, 1.0f);
		a.setInterpolator(new DecelerateInterpolator());
		a.setDuration(duration);
		a.setStartOffset(offset);
		return a;
	}

	public static Animation fadeOut(long duration, long offset) {
		Animation a = new AlphaAnimation(1.0f, 0.0f);
		a.setInterpolator(new AccelerateInterpolator());
		a.setStartOffset(offset);
		a.setDuration(duration);
		return a;
	}
	
	public static Animation fadeInAndShow(long duration, final View v){
		// The duration argument is not used; the fade always lasts 500 ms.
		Animation a = fadeIn(500, 0);
		a.setAnimationListener(new ShowOnEndListener(v));
		return a;
	}
	
	public static Animation fadeOutAndHide(long duration, final View v){
		// The duration argument is not used; the fade always lasts 500 ms.
		Animation a = fadeOut(500, 0);
		a.setAnimationListener(new HideOnEndListener(v));
		return a;		
	}
	
	public static void hideView(final View view) {
		if (view != null) {
			view.startAnimation(fadeOutAndHide(500, view));
		}
	}

	public static void showViewDelayed(final View view, final long offset) {
		if (view != null) {
			Animation a = fadeInAndShow(500, view);
			// This replaces the zero offset set by fadeIn.
			a.setStartOffset(offset);
			view.startAnimation(a);
		}
	}

	public static void expandView(final View v, int duration) {
		expandView(v, duration, null);
	}

	public static void expandView(final View v, int duration,
			Animation.AnimationListener listener) {
		// Measures the full height the view wants before it is shrunk to zero for the animation.
		v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		expandViewTo(v, v.getMeasuredHeight(), duration, listener);
	}

	/**
	 * Expands a view from zero height to the given height.
	 * 
	 * @param v
	 *            - the view to expand
	 * @param height
	 *            - the height to reach
	 * @param duration
	 *            - duration of the animation
	 * @param listener
	 *            - optional listener of the animation
	 */
	private static void expandViewTo(final View v, final int height,
			int duration, Animation.AnimationListener listener) {
		// Starts from zero height and visible, so the expansion grows from nothing.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new ExpandAnimation(v, height);
		if (listener != null) {
			a.setAnimationListener(listener);
		}
		a.setInterpolator(new AccelerateInterpolator(1.5f));
		a.setDuration(duration);
		v.startAnimation(a);
	}

	public static void collapseView(final View v, int duration) {
		collapseView(v, duration, null);
	}

	public static void collapseView(final View v, int duration,
			Animation.AnimationListener listener) {
		// Collapses from the height of the last measure.
		collapseViewTo(v, duration, v.getMeasuredHeight(), listener);
	}

	private static void collapseViewTo(final View v, int duration,
			final int height, Animation.AnimationListener listener) {
		Animation a = new CollapseAnimation(v, height);
		if (listener != null) {
			a.setAnimationListener(listener);
		}
		a.setInterpolator(new AccelerateInterpolator(1.5f));
		a.setDuration(duration);
		v.startAnimation(a);
	}

	/**
	 * Plays the pulse animation on the given view.
	 * 
	 * @param target
	 *            - the view to animate
	 */
	public static void pulse(View target) {
		Animation pulseAnim = AnimationUtils.loadAnimation(
				target.getContext(), AnimRes.alpha_pulse);
		target.startAnimation(pulseAnim);
	}


}

package com.e247.juke.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Nothing fancy, just automatically arranges the elements in the view such that
 * the group is balanced both horizontally and vertically. It only makes sure
 * that the two dimensions are as equal as possible, so if everything is shown,
 * the aspect will approximate 1:1. Number of rows is at most the square root
 * of the visible child count and limited by the available height, the columns
 * take the rest.
 * 
 */
public class AutoArrangeLayout extends ViewGroup {

	public AutoArrangeLayout(Context context) {
		super(context);
	}

	public AutoArrangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoArrangeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		// Get the maximum size of the child
		int maxWidth = 0;
		int maxHeight = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Children marked GONE take no part in the size; the group is as big as its largest
			// child plus padding.
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}

		// Account for padding
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();

		// Check against our minimum height and width
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
				resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// Calculate the available room in both dimensions.
		int initialX = getPaddingLeft();
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int initialY = getPaddingTop();
		int height = b - t - getPaddingTop() - getPaddingBottom();
		int maxChildWidth = 0;
		int maxChildHeight = 0;
		int visibleCount = 0;

		// Find the largest child size and count the visible children
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// The largest child counts every child, GONE ones too, unlike the measuring pass.
			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			if (child.getVisibility() != GONE) {
				visibleCount++;
			}
		}

		// Now that we know the maximum height and width, we should spread the
		// largest possible number of cells in each direction
		int sqrt = (int) Math.ceil(Math.sqrt(visibleCount));

		// Rows are limited by the available height, columns take the rest
		int rows = Math.max(Math.min((int) Math.floor(height
				/ (maxChildHeight + 20)), sqrt), 1);
		// Columns round up so every child gets a cell: 10 children in 3 rows need 4 columns.
		int cols = (int) Math.ceil((double) visibleCount / rows);

		// Evenly divide the spare space into margins around the icons
		int innerY = (height - (rows * maxChildHeight)) / (2 * rows + 2);
		int innerX = (width - (cols * maxChildWidth)) / (2 * cols + 2);

		int gone = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				// Every GONE child earlier in the run moves the following children back by one.
				gone++;
				continue;
			}
			int index = i - gone;
			int x = index % cols;
			int y = index / cols;
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Place the view within the outer margin, adjust top left for the
			// width of the cell, then position since the view is smaller,
			// center the view within the cell
			int left = initialX + (2 * innerX) + x * (maxChildWidth + 2 * innerX)
					+ (maxChildWidth - childWidth) / 2;
			int top = initialY + (2 * innerY) + y * (maxChildHeight + 2 * innerY)
					+ (maxChildHeight - childHeight) / 2;
			child.layout(left, top, left + childWidth, top + childHeight);
		}
	}
}

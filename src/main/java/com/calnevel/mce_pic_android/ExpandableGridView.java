/*
 * Measures the grid with its width constraint unchanged but a height constraint of AT_MOST at the
 * largest size a spec allows, so the grid gives itself the full height of all its rows instead of
 * one screen.
 */
package com.calnevel.mce_pic_android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures itself tall enough to show all its rows, so that inside a ScrollView
 * every row exists as a child view.
 */
public class ExpandableGridView extends GridView {

	/**
	 * Only the two-argument constructor is defined, which is the one layout inflation calls.
	 */
	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The size is Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top two bits
	 * of the int, leaving 30 bits for the size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Largest height a MeasureSpec can carry: the grid lays out all its rows
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * Replaces the parent's height limit with AT_MOST 999999 before measuring. The expandable list
 * therefore takes the height of all its rows instead of a bounded one, and the outer container
 * does the scrolling.
 */
package com.melvevan.spe.actions.junkfinder;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/** 
 * Extension class to fill ExpandableListView height in scrolling container.
 */
public class JunkListView extends ExpandableListView {

	public JunkListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}

package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places children left to right. A new row starts when the next child would pass the available
 * width, or after a child whose params set fullWidth.
 */
public class FlowLayout extends ViewGroup
{
    private int horizontalSpacing = 0;
    private int verticalSpacing = 1;

    public FlowLayout(Context context)
    {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    /**
     * Returns a set of default layout parameters with a width and height of
     * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}.
     * @return A set of default layout parameters
     */
    protected GridLayoutParams createDefaultLayoutParams()
    {
        return new GridLayoutParams(GridLayoutParams.WRAP_CONTENT,
                GridLayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns a set of layout parameters read from the given attributes.
     * @return a set of layout parameters
     */
    public GridLayoutParams createLayoutParamsFromAttrs(AttributeSet attrs)
    {
        return new GridLayoutParams(getContext(), attrs);
    }

    /**
     * Returns a set of layout parameters from a view's layout params.
     * @param lp The view's layout parameters
     * @return a set of layout parameters
     */
    protected GridLayoutParams createLayoutParamsFromParams(LayoutParams lp)
    {
        return new GridLayoutParams(lp.width, lp.height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams lp)
    {
        // Rejecting other params makes the framework convert them through generateLayoutParams, so
        // the GridLayoutParams casts in onMeasure and onLayout hold.
        if (lp instanceof GridLayoutParams) return true;
        else return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return createDefaultLayoutParams();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet)
    {
        return createLayoutParamsFromAttrs(attributeSet);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp)
    {
        return createLayoutParamsFromParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = getChildAt(i);
            GridLayoutParams glp = (GridLayoutParams) view.getLayoutParams();

            // column and row are pixel offsets written by onMeasure, not indices, so this depends
            // on a measure pass having run first.
            int startX = glp.column;
            int startY = glp.row;
            view.layout(startX, startY, startX + view.getMeasuredWidth(),
                    startY + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Right padding is taken off the available width. Left padding is where each row starts.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) -
                getPaddingRight();
        // With an UNSPECIFIED width nothing ever wraps, and all children stay on one row.
        boolean withinMeasure = MeasureSpec.getMode(widthMeasureSpec) !=
                MeasureSpec.UNSPECIFIED;

        int row = getPaddingTop();
        int column = getPaddingLeft();

        int spanWidth = 0;

        int childCount = getChildCount();
        boolean forceWrap = false;
        int viewHeight = 0;
        int fullWidth = 0;
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);

			/*
             * Measure Child
			 */
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            /*
             * Set Layout info
			 */
            GridLayoutParams glp = (GridLayoutParams) child.getLayoutParams();

            // The gap after a child is horizontalSpacing (0) unless the child's span is 0 or more.
            spanWidth = horizontalSpacing;
            if (glp.span >= 0)
            {
                spanWidth = glp.span;
            }

            if (withinMeasure && (forceWrap ||
                    child.getMeasuredWidth() + column > sizeWidth))
            {
                /*
                 * If the previous child requested a break or the view is
                 * going to exceed the parent width then wrap.
				 */
                row = row + verticalSpacing + viewHeight;
                // The next row starts below the tallest child of the finished row plus
                // verticalSpacing (1 px).
                viewHeight = 0;
                // Subtracting spanWidth drops the trailing gap. For example, two 100 px children
                // with span 10 end at column 220, so the row width is 210.
                fullWidth = //This store the width before
                        // wrapping
                        Math.max(fullWidth, column - spanWidth);
                column = getPaddingLeft();
            }

            glp.column = column;
            glp.row = row;

            column = child.getMeasuredWidth() + spanWidth + column;

            viewHeight = Math.max(viewHeight, child.getMeasuredHeight());
            // A fullWidth child forces the following child onto a new row.
            forceWrap = glp.fullWidth;
        }

        /*
         * Add the final row's height and width, also when the last child
         * started that row.
		 */
        row += viewHeight;
        fullWidth = Math.max(fullWidth, column - spanWidth);

        /*
         * The width of the view group is the largest width of a row.
		 */
        fullWidth += getPaddingRight();

        row += getPaddingBottom();

        // resolveSize keeps the result within the parent's limit when the spec is AT_MOST or
        // EXACTLY.
        setMeasuredDimension(resolveSize(fullWidth, widthMeasureSpec),
                resolveSize(row, heightMeasureSpec));
    }
}

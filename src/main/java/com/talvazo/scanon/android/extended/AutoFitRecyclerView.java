/*
 * Sizes a grid-based RecyclerView to its own measured width by recomputing the GridLayoutManager
 * span count on each measure pass. The constructor sets a fixed column width and an initial span
 * count. onMeasure then replaces that span count with as many columns of that width as fit.
 */
package com.talvazo.scanon.android.extended;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Automatically fits cells into a Recycler View.
 */
public class AutoFitRecyclerView extends RecyclerView {

    /**
     * Column width in pixels; a value of zero or below turns off auto-fitting in onMeasure,
     * leaving the constructor's span count in place.
     */
    private int columnWidth = -1;
    private int defaultColumnWidth = 120;
    /**
     * Lower bound on the computed span count, so a view narrower than one column still shows a
     * single column.
     */
    private int minSpanCount = 1;
    private GridLayoutManager layoutManager;

    /**
     * The spanCount applies until the first measure with a positive width; width becomes the fixed
     * column width.
     */
    public AutoFitRecyclerView(Context context, int spanCount, int width) {
        super(context);
        initAttributes(context, null, spanCount, width);
    }

    private void initAttributes(Context context, AttributeSet attrs,
                               int spanCount, int width) {
        // Only a view built from XML attributes reads android:columnWidth; the constructor shown
        // passes null, so the explicit width is used.
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize( 0, -1 );
            array.recycle();
        } else {
            columnWidth = width;
        }
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (columnWidth > 0) {
            // Integer division drops partial columns, e.g. 1080 px / 300 px gives 3 spans, while
            // 200 px / 300 px gives 0, raised to minSpanCount 1.
            int spanCount = Math.max(minSpanCount, getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);
        }
    }

}

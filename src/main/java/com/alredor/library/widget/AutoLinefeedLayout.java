/*
 * Lays out child views left to right in rows, starting a new row whenever the next visible child
 * is wider than the space left in the current one, and can center each row. onMeasure measures
 * every child and, when the height is not fixed, calls getDesiredHeight, which replays the same
 * wrapping rule to add up row heights. onLayout runs layoutHorizontal, which must wrap the same
 * way so that the rows fit the measured height. Gone children are skipped in both passes.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that arranges its children horizontally and will
 * wrap to the next row if there is not enough room in the current row.
 *
 * The height of each row will match the largest child.
 *
 */
public class AutoLinefeedLayout extends ViewGroup {

    /**
     * Holds one child's frame in centered mode, because a row's horizontal offset is only known
     * once the row is complete; padding is that shared offset, which is added to left at layout
     * time.
     */
    private static class ChildView {

        View view;
        int left;
        int top;
        int width;
        int height;
        int padding;
    }

    /**
     * Read from the center_align attribute, false by default; when true, each row is centered
     * within the padded width instead of starting at the left padding.
     */
    private boolean center;

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLinefeedLayout);
        center = a.getBoolean(R.styleable.AutoLinefeedLayout_center_align, false);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void layoutHorizontal() {
        final int count = getChildCount();
        // Space between the left and right padding; lineWidth counts down from it as children are
        // placed in a row.
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int lineWidth = width;
        int lineHeight = 0;

        if (center) {
            // Rows are tracked by index among the visible children, which are all the lists hold.
            int last = count - 1;
            // Finds the last visible child so that the final row can be centered when that child
            // is reached; the loop stops at index 0 without checking it.
            while (last > 0 && getChildAt(last).getVisibility() == GONE) {
                last--;
            }
            int lastIndex = 0;
            int currentLineWidth = 0;
            List<Integer> childWidthList = new ArrayList<>();
            List<ChildView> childViews = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    childWidthList.add(childWidth);
                    final int childHeight = child.getMeasuredHeight();

                    // The wrap happens before the current child is added, so the row being closed
                    // is childViews from lastIndex to the end. Example: width 300 with children
                    // 100, 120 and 90 wide; after 100 and 120 only 80 remain, so the 90 child
                    // wraps and the closed row gets pad (300 - 220) / 2 = 40.
                    if (lineWidth < childWidth) {
                        lineWidth = width;
                        top += lineHeight;
                        left = getPaddingLeft();
                        lineHeight = 0;
                        currentLineWidth = 0;

                        for (int y = lastIndex; y < childViews.size(); y++) {
                            currentLineWidth += childWidthList.get(y);
                        }
                        int pad = (width - currentLineWidth) / 2;
                        for (int y = lastIndex; y < childViews.size(); y++) {
                            ChildView childView = childViews.get(y);
                            childView.padding = pad;
                        }
                        // Marks where the new row starts in both lists, so later sums and paddings
                        // cover only its children.
                        lastIndex = childViews.size();
                    }

                    final int childTop = top;
                    ChildView cv = new ChildView();
                    childViews.add(cv);
                    cv.view = child;
                    cv.left = left;
                    cv.top = childTop;
                    cv.width = childWidth;
                    cv.height = childHeight;

                    // The final row never triggers a wrap, so its children are centered here, at
                    // the last visible child.
                    if (i == last) {
                        currentLineWidth = 0;
                        for (int y = lastIndex; y < childViews.size(); y++) {
                            currentLineWidth += childWidthList.get(y);
                        }
                        // Continuing the example, the 90 child is alone on the last row and gets
                        // pad (300 - 90) / 2 = 105.
                        int pad = (width - currentLineWidth) / 2;
                        for (int y = lastIndex; y < childViews.size(); y++) {
                            ChildView childView = childViews.get(y);
                            childView.padding = pad;
                        }
                    }

                    // left and lineWidth move by the same amount, so left stays the unpadded x
                    // position; the row's padding is added only in setChildFrame.
                    left += childWidth;
                    lineWidth -= childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
            }
            // Frames are applied only after every row has its padding, since a row's padding is
            // set after its children were recorded.
            for (ChildView cv : childViews) {
                setChildFrame(cv.view, cv.left, cv.top, cv.width, cv.height, cv.padding);
            }
            return;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();

                final int childHeight = child.getMeasuredHeight();

                // A child wider than the whole width still gets a row of its own, where it extends
                // past the right padding; the next child then wraps because lineWidth is negative.
                if (lineWidth < childWidth) {
                    lineWidth = width;
                    top += lineHeight;
                    left = getPaddingLeft();
                    lineHeight = 0;
                }

                final int childTop = top;

                setChildFrame(child, left, childTop, childWidth, childHeight, 0);

                left += childWidth;
                lineWidth -= childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height,  int padding) {
        child.layout(left + padding, top, left + width + padding, top + height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        //Calculate how big the child views want to be
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is measured against this layout's own specs, and measureChild subtracts
            // this layout's padding from them.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        //The views widths have been set, our width should be as big as we need
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            //The height should be the sum of all the views
            //That would fit in our width
            int height = getDesiredHeight(width);

            //Report our final dimensions.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY));
        } else {
            // An EXACTLY height is kept as given, even if the rows need more or less room.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getDesiredHeight(int width) {
        final int count = getChildCount();

        // Must match the width layoutHorizontal uses, or the measured rows and the laid-out rows
        // would wrap differently.
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int lineWidth = availableWidth;
        int lineHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();

        //For each view, see if it can fit on the current row
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();

            final int childHeight = child.getMeasuredHeight();

            //Can this view fit on the current row?
            if (lineWidth < childWidth) {
                //It won't fit, so go to a new row
                lineWidth = availableWidth;
                height += lineHeight;
                lineHeight = 0;
            }
            lineWidth -= childWidth;
            lineHeight = Math.max(childHeight, lineHeight);

        }

        // Adds the last row, which never triggers a wrap. Example: widths 100, 120 and 90 in 300
        // with heights 40, 50 and 30 give rows of 50 and 30, so the height is 80 plus the vertical
        // padding.
        height += lineHeight;

        // When no row adds any height, as when there are no visible children, the padding is
        // dropped too and 0 is returned.
        if (height == getPaddingTop() + getPaddingBottom()) {
            height = 0;
        }
        return height;

    }
}

/*
 * Lays the adapter's rows out in one line from left to right and scrolls the whole view
 * horizontally with scrollTo. fillViews keeps one child per row, in row order, and runs on
 * setAdapter and whenever the adapter reports a change; onMeasure and onLayout then size and place
 * them and compute mMaxScroll, the limit that drag, fling and layout all clamp to. Touches go only
 * to the GestureDetector, whose listener scrolls, flings through the Scroller that computeScroll
 * drains, and maps taps to rows.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List whose rows stand side by side; a drag or fling scrolls it and a tap on a row goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Largest scrollX allowed, never below 0; computed in onLayout, so it stays 0 until the first
     * layout.
     */
    private int mMaxScroll;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling when a finger lands; returning true makes the detector
                // report the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag asks the parent not to intercept, so a vertical
                // scroller around this view does not take the gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which scrolls toward later
                // rows.
                scrollTo(Math.max(0, Math.min(getScrollX() + (int) distanceX, mMaxScroll)), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward swipe has negative velocityX, so it is negated to fling toward later
                // rows, bounded to 0..mMaxScroll.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScroll, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are placed in content coordinates, so the scroll offset is added to the
                // touch x.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child index equals adapter position because fillViews keeps child i for
                        // row i.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts scrolled to its first row.
        scrollTo(0, 0);
        fillViews();
    }

    /**
     * Makes one child per adapter row, reusing the children already there.
     */
    private void fillViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = getChildAt(i);
            // The child now at this index is offered for reuse; if the adapter returns another
            // view, that view replaces the old one at the same index.
            View child = mAdapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, i, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        // Children beyond the row count are left from a longer list and are dropped; a null
        // adapter or empty list removes them all.
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED width lets each row take its own width, while the height follows the
            // parent's spec.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Example: rows 100 and 150 wide, no padding, view 200 wide: left ends at 250 and
        // mMaxScroll is 50.
        mMaxScroll = Math.max(0, left + getPaddingRight() - (r - l));
        // Pulls the scroll back when the content got narrower than before.
        scrollTo(Math.min(getScrollX(), mMaxScroll), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Steps the fling one frame and asks for another draw until the Scroller finishes.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}

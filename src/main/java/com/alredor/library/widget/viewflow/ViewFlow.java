/*
 * Lays every adapter item out as a full-width page and moves between them by scrolling the view
 * itself. Touches are intercepted once a horizontal move passes the touch slop; onTouchEvent drags
 * the pages and on release picks a page from position and velocity, and snapToScreen animates
 * there through the Scroller that computeScroll drains. mCurrentScreen holds the chosen page;
 * switches go to the indicator's onSwitched and each scroll change to its onScrolled. The
 * auto-flow runnable advances one page per span and is re-armed by snapToScreen while mAutoFlow is
 * set.
 */
package com.alredor.library.widget.viewflow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows the adapter's views one page at a time, side by side: a horizontal swipe snaps to the
 * next or previous page, and the auto-flow timer turns the pages by itself.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Told when another page becomes the current one.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final int TIME_SPAN = 4000;
    /**
     * Pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
     */
    private static final int SNAP_VELOCITY = 600;

    private Adapter mAdapter;
    private int mCurrentScreen;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mDragging;
    private boolean mAutoFlow;
    private FlowIndicator mIndicator;
    /**
     * Bound to the looper of the thread that builds the view, so the auto-flow runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                // The modulo wraps from the last page to the first: with 3 pages, page 2 moves to
                // 0.
                snapToScreen((mCurrentScreen + 1) % getChildCount());
            }
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Makes one page of each adapter item and shows the first.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Pages are built once here, with no convertView and no data observer, so adapter changes
        // show only after another setAdapter call.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        mCurrentScreen = 0;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(mCurrentScreen);
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        // Clamped to existing pages; with no children the result is 0. The jump is immediate,
        // without animation.
        mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
        scrollTo(mCurrentScreen * getWidth(), 0);
        notifySwitched();
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first leaves at most one pending turn.
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, TIME_SPAN);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mFlowRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every page is forced to exactly the flow's width; the flow is as tall as its tallest
            // page within the height spec.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // While a snap is animating the scroll is left to it; otherwise it is pinned to the
        // current page.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
            // A touch during a running snap is taken at once, so the finger can catch the moving
            // pages.
            mDragging = !mScroller.isFinished();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
            mDragging = true;
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                // Moving the finger left raises scrollX; the result is kept between the first and
                // last page.
                int x = getScrollX() + (int) (mLastMotionX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                // A mostly horizontal drag keeps an enclosing scroller from stealing the gesture.
                if (Math.abs(mLastMotionX - ev.getX()) > Math.abs(mLastMotionY - ev.getY()) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                // Nearest page by the view's centre: width 360, scrollX 500 gives (500 + 180) /
                // 360 = 1.
                int screen = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                // A fast fling still turns the page when the drag stayed under half a page:
                // positive velocity (finger moving right) goes back, negative goes forward;
                // snapToScreen clamps the result.
                if (velocity > SNAP_VELOCITY && screen == mCurrentScreen) {
                    screen--;
                } else if (velocity < -SNAP_VELOCITY && screen == mCurrentScreen) {
                    screen++;
                }
                snapToScreen(screen);
                // The tracker is released after each gesture and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
        }
        return true;
    }

    /**
     * Scrolls to the given page, telling the indicator when it changes; a running
     * auto-flow waits a whole span again from here.
     */
    private void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        // Animates over 400 ms from the current offset to the page's start.
        mScroller.startScroll(getScrollX(), 0, screen * getWidth() - getScrollX(), 0, 400);
        invalidate();
        if (screen != mCurrentScreen) {
            mCurrentScreen = screen;
            notifySwitched();
        }
        if (mAutoFlow) {
            // Re-arms the timer, which is how auto-flow keeps repeating.
            startAutoFlowTimer();
        }
    }

    private void notifySwitched() {
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrentScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Every scroll step, from a drag or an animation, reaches the indicator.
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}

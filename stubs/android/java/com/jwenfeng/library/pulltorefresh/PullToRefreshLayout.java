/*
 * Stand-in for the outside pull-to-refresh widget (com.jwenfeng.library.pulltorefresh), which no
 * reachable registry serves: only the members that the app calls.
 */
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout around one list (its first child). A vertical drag (ACTION_DOWN, ACTION_MOVEs,
 * ACTION_UP) that starts while the list can't scroll further up and ends more than 100 px lower
 * calls the listener's {@code refresh()} on release, only while {@link #setCanRefresh} allows it.
 * A drag that starts while the list can't scroll further down (at its end) and ends more than
 * 100 px higher calls {@code loadMore()} on release, only while {@link #setCanLoadMore} allows it.
 * While such a pull is allowed the list follows the finger by half the distance, and stays moved
 * until {@link #finishRefresh} / {@link #finishLoadMore} end the gesture (or springs back at once
 * when the pull was too short); no new pull counts until then. The events still reach the list.
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int PULL_DISTANCE = 100;

    private BaseRefreshListener mListener;
    private boolean mCanRefresh = true;
    private boolean mCanLoadMore = true;
    private boolean mAtTop;
    private boolean mAtEnd;
    private float mDownY;
    private boolean mLoading;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        finish();
    }

    public void finishLoadMore() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View list = getChildAt(0);
        if (list != null) {
            float dy = ev.getY() - mDownY;
            boolean pull = !mLoading && (dy > 0 ? mAtTop && mCanRefresh : mAtEnd && mCanLoadMore);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mAtTop = !list.canScrollVertically(-1);
                    mAtEnd = !list.canScrollVertically(1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mLoading) {
                        list.setTranslationY(pull ? dy / 2 : 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pull && mListener != null && Math.abs(dy) > PULL_DISTANCE
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mLoading = true;
                        if (dy > 0) {
                            mListener.refresh();
                        } else {
                            mListener.loadMore();
                        }
                    } else if (!mLoading) {
                        list.setTranslationY(0);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void finish() {
        mLoading = false;
        View list = getChildAt(0);
        if (list != null) {
            list.setTranslationY(0);
        }
    }
}

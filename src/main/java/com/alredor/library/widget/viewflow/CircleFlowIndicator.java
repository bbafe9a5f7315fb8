/*
 * Draws its dots from the bound ViewFlow: the count comes from the flow's adapter and the filled
 * dot's place from mCurrentScroll divided by the flow's width. The flow pushes updates through
 * onScrolled on each scroll change and onSwitched when the page changes; both only store the
 * offset and redraw. Without a flow or adapter the count is 0 and nothing is drawn.
 */
package com.alredor.library.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One white dot per page of its ViewFlow, centred; the dot of the shown page is filled orange and
 * follows the flow's scrolling.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow mViewFlow;
    private int mCurrentScroll;
    private float mRadius;
    private Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dot radius of 4 dp, in pixels.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mInactivePaint.setColor(0xFFFFFFFF);
        mActivePaint.setColor(0xFFFF8800);
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        mCurrentScroll = viewFlow.getScrollX();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        mCurrentScroll = h;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        // Sets the offset to the page's start so the dot lands on the new page even before the
        // scroll reaches it.
        mCurrentScroll = position * mViewFlow.getWidth();
        invalidate();
    }

    private int getCount() {
        return mViewFlow == null || mViewFlow.getAdapter() == null ? 0 : mViewFlow.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width asks for count*4-1 radii plus padding; three pages with r = 4 ask for 44
        // pixels.
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(Math.max(0, count * 4 - 1) * mRadius);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dots are 2r wide with 2r between them, the row centred in the padded area.
        float step = 4 * mRadius;
        // left is the centre of the first dot. Example: 3 dots, r = 4, 100 wide, no padding: step
        // 16, row 40, centres at 34, 50 and 66.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - 2 * mRadius)) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mInactivePaint);
        }
        // A fractional page slides the dot between places: scroll 540 on a 360-wide flow gives
        // 1.5, halfway from the second dot to the third.
        float page = mViewFlow.getWidth() == 0 ? 0 : (float) mCurrentScroll / mViewFlow.getWidth();
        canvas.drawCircle(left + page * step, cy, mRadius, mActivePaint);
    }
}

/*
 * Keeps a crop rectangle in bitmap coordinates beside an ImageView that fits its picture.
 * setImageDrawable and setCropMode both rebuild the frame through initFrame; onDraw maps it
 * through the image matrix into view pixels to draw the dimmed surround and the white outline;
 * onTouchEvent turns finger movement back into bitmap pixels to move it; getCroppedBitmap copies
 * the framed pixels. Only a BitmapDrawable gives a frame, so any other drawable leaves the view
 * without one and passes touches to ImageView.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted in the view with a crop frame of the chosen ratio over it. The frame
 * starts as the largest one that fits, centred, and moves with a drag; it is kept in bitmap
 * pixels, so {@link #getCroppedBitmap()} needs no layout.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_1_1, RATIO_4_3
    }

    /**
     * Read by initFrame; change it through setCropMode so the frame is rebuilt.
     */
    private CropMode mCropMode = CropMode.RATIO_1_1;
    private RectF mFrame;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint();
    /**
     * Last touch point in view pixels; each move measures from here and then updates it.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER scales the picture by one uniform factor, which the drag code reads back from
        // the image matrix.
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mMaskPaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        initFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initFrame();
    }

    /**
     * Returns the part of the bitmap inside the frame, or null when no bitmap is shown.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || mFrame == null) {
            return null;
        }
        // Rounding can push the frame a pixel past the bitmap, so size and origin are clamped: if
        // the frame rounds to 601 wide on a 600-wide bitmap, width becomes 600 and left is held at
        // 0.
        int width = Math.min(Math.round(mFrame.width()), bitmap.getWidth());
        int height = Math.min(Math.round(mFrame.height()), bitmap.getHeight());
        int left = Math.min(Math.round(mFrame.left), bitmap.getWidth() - width);
        int top = Math.min(Math.round(mFrame.top), bitmap.getHeight() - height);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private void initFrame() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            mFrame = null;
            return;
        }
        // Example: an 800x600 bitmap in 4:3 gives width min(800, 800) = 800, height 600, origin
        // 0,0; in 1:1 it gives 600x600 at left 100, top 0.
        float ratio = mCropMode == CropMode.RATIO_4_3 ? 4f / 3f : 1f;
        float width = Math.min(bitmap.getWidth(), bitmap.getHeight() * ratio);
        float height = width / ratio;
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        mFrame = new RectF(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame == null) {
            return;
        }
        RectF frame = new RectF();
        // The image matrix maps drawable pixels into the content area, which excludes padding,
        // hence the offset after it.
        getImageMatrix().mapRect(frame, mFrame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        Path mask = new Path();
        // With EVEN_ODD the frame rectangle, lying inside the full rectangle, is left unfilled, so
        // only the area outside the frame is dimmed.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CW);
        canvas.drawPath(mask, mMaskPaint);
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = getBitmap();
        if (mFrame == null || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is in view pixels; the frame is in bitmap pixels.
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                // values[0] is the matrix's x scale; the fallback of 1 avoids dividing by zero.
                float scale = values[0] > 0 ? values[0] : 1f;
                float dx = (event.getX() - mLastX) / scale;
                float dy = (event.getY() - mLastY) / scale;
                // Clamping keeps the frame inside the bitmap: with left at 100, a drag of -150
                // bitmap pixels moves it only -100.
                dx = Math.max(-mFrame.left, Math.min(dx, bitmap.getWidth() - mFrame.right));
                dy = Math.max(-mFrame.top, Math.min(dy, bitmap.getHeight() - mFrame.bottom));
                mFrame.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
        }
        // Other actions are consumed too, so the rest of the gesture keeps coming here.
        return true;
    }
}

/*
 * A checkable text button used as a tab in ColorfulTabStrip. Once checked, it stays checked until
 * the strip unchecks it. Checked items draw their text and a bottom bar in checkColor, while
 * unchecked items draw their text in unCheckColor with no visible bar; both colors default to
 * black. Layout passes rebuild the bar rectangle, clicks go through toggle(), and each checked
 * change redraws the view and is forwarded to the listener the strip installs.
 */
package com.alredor.library.widget.tabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.alredor.library.R;
import com.alredor.library.utils.DisplayUtil;

public class ColorfulTabStripItem extends CompoundButton {

    private int checkColor;
    private int unCheckColor;
    private Paint paint;
    private Rect rect;
    private int indicatorHeight = 0;
    private OnCheckedChangeListener onCheckedChangeWidgetListener;

    public ColorfulTabStripItem(Context context) {
        this(context, null);
    }

    public ColorfulTabStripItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulTabStripItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorfulTabStripItem);
        checkColor = typedArray.getColor(R.styleable.ColorfulTabStripItem_checkColor, Color.BLACK);
        unCheckColor = typedArray.getColor(R.styleable.ColorfulTabStripItem_unCheckColor, Color.BLACK);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The bar is 2 dp converted to pixels, measured up from the view's bottom edge.
        indicatorHeight = DisplayUtil.dp2px(context, 2.0F);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so rect follows every size change. For example, a
                // 120×40 view with indicatorHeight 6 gets rect (0,34)-(120,40).
                rect = new Rect(0, getHeight() - indicatorHeight, getWidth(), getHeight());
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        // The strip's selection logic depends on this forwarding; replacing the listener
        // externally would break it and the redraw.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invalidate();
                if (onCheckedChangeWidgetListener != null) {
                    onCheckedChangeWidgetListener.onCheckedChanged(buttonView, isChecked);
                }

            }
        });
    }


    @Override
    public void toggle() {
        // Clicking an already checked tab does nothing, which is what makes the strip
        // single-choice.
        if (!isChecked()) {
            super.toggle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            // The color is set before super.onDraw so the text in this frame uses it.
            setTextColor(checkColor);
            paint.setColor(checkColor);
        } else {
            setTextColor(unCheckColor);
            paint.setColor(unCheckColor);
        }
        super.onDraw(canvas);
        if (!isChecked()) {
            // The rect is still drawn for unchecked items, but with a transparent paint.
            paint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRect(rect, paint);
    }


    /**
     * Package-private, so only ColorfulTabStrip wires itself in here.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener onCheckedChangeWidgetListener) {
        this.onCheckedChangeWidgetListener = onCheckedChangeWidgetListener;
    }
}

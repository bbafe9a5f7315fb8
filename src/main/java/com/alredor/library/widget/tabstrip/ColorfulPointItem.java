/*
 * A checkable text button that, once checked, stays checked until code unchecks it. When checked
 * it draws its text and a bottom bar in checkColor; when unchecked it draws its text in
 * unCheckColor and no visible bar. Both colors come from the ColorfulTabStripItem styleable
 * attributes and default to black. Each layout pass rebuilds the bar rectangle, and clicks go
 * through toggle(). Every checked change redraws the view and is forwarded to an optional
 * package-level listener.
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

public class ColorfulPointItem extends CompoundButton {

    private int checkColor;
    private int unCheckColor;
    private Paint paint;
    private Rect rect;
    private int indicatorHeight = 0;
    private OnCheckedChangeListener onCheckedChangeWidgetListener;

    public ColorfulPointItem(Context context) {
        this(context, null);
    }

    public ColorfulPointItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulPointItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorfulTabStripItem);
        checkColor = typedArray.getColor(R.styleable.ColorfulTabStripItem_checkColor, Color.BLACK);
        unCheckColor = typedArray.getColor(R.styleable.ColorfulTabStripItem_unCheckColor, Color.BLACK);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Bar thickness is 2 dp converted to pixels, and the bar's top edge sits this far above
        // the view's bottom.
        indicatorHeight = DisplayUtil.dp2px(context, 2.0F);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so the bar is rebuilt on every layout pass and
                // follows size changes. For example, a 100×48 view with indicatorHeight 6 gets
                // rect (0,42)-(100,48).
                rect = new Rect(0, getHeight() - indicatorHeight, getWidth(), getHeight());
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        // Calling setOnCheckedChangeListener from outside would replace this listener and drop
        // both the redraw and the forwarding.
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
        // Only an unchecked item flips, so clicking a checked one leaves it checked; unchecking
        // happens only through setChecked.
        if (!isChecked()) {
            super.toggle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            // The text color is set before super.onDraw so the text of this same frame is drawn in
            // the matching color.
            setTextColor(checkColor);
            paint.setColor(checkColor);
        } else {
            setTextColor(unCheckColor);
            paint.setColor(unCheckColor);
        }
        super.onDraw(canvas);
        if (!isChecked()) {
            // Unchecked items still draw the rect, but the paint is fully transparent, so no bar
            // appears.
            paint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRect(rect, paint);
    }


    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener onCheckedChangeWidgetListener) {
        this.onCheckedChangeWidgetListener = onCheckedChangeWidgetListener;
    }
}

/*
 * A text view that switches a select-all state on each click and shows a checked or unchecked box
 * to the right of its text. Every constructor starts unchecked and registers the view as its own
 * click listener; a click flips the state and notifies the listener, while setSelectAll changes
 * the state and icon without notifying it.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.alredor.library.R;

/**
 * @description: 全选状态切换TextView，右侧显示勾选图标
 */
public class SelectAllTextView extends AppCompatTextView implements View.OnClickListener {
    private boolean isSelectAll = false;
    private Drawable drawable;
    private Resources resources;
    private OnViewStatusChangeListener onSelectAllListener;

    public SelectAllTextView(Context context) {
        super(context);
        this.resources = getResources();
        setDrawRight(false);
        // Setting another click listener on this view replaces this one, after which clicks no
        // longer switch the state.
        this.setOnClickListener(this);
    }

    public SelectAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resources = getResources();
        setDrawRight(false);
        this.setOnClickListener(this);
    }

    public SelectAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.resources = getResources();
        setDrawRight(false);
        this.setOnClickListener(this);
    }

    public void setSelectAll(boolean selectAll) {
        this.isSelectAll = selectAll;
        setDrawRight(isSelectAll);
    }

    public boolean getSelectAll() {
        return isSelectAll;
    }

    private void setDrawRight(boolean selected) {
        if (selected) {
            // The drawable is fetched from resources on each change and drawn at its intrinsic
            // size to the right of the text, which also clears any start, top or bottom drawables.
            drawable = resources.getDrawable(R.drawable.checkbox_checked);
        } else {
            drawable = resources.getDrawable(R.drawable.checkbox_uncheck);
        }
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        setClickChange(!isSelectAll);
    }

    /**
     * Item点击切换选择状态
     */
    private void setClickChange(boolean selectAll) {
        // The state changes before the callback, so getSelectAll called inside the listener
        // already returns the new value.
        this.isSelectAll = selectAll;
        setDrawRight(isSelectAll);
        if (onSelectAllListener != null) {
            onSelectAllListener.onViewStatusChange(isSelectAll);
        }
    }

    /**
     * 选择全部回调接口
     */
    public interface OnViewStatusChangeListener {
        void onViewStatusChange(boolean isSelected);
    }

    /**
     * 设置全选监听事件
     */
    public void setViewStatusListener(OnViewStatusChangeListener listener) {
        this.onSelectAllListener = listener;
    }
}

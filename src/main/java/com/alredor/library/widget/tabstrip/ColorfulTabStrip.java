/*
 * A horizontal row of ColorfulTabStripItem children that acts as a single-choice tab bar and can
 * be kept in step with a ViewPager. After inflation it rejects any other child type, hooks each
 * item so that checking it runs updateStatus, and checks the first item. updateStatus and the
 * pager's onPageSelected both check one item, uncheck the rest, and scroll to that item when it is
 * wholly off screen, provided the strip's direct parent is a HorizontalScrollView. Child index i
 * is treated as pager page i.
 */
package com.alredor.library.widget.tabstrip;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;

public class ColorfulTabStrip extends LinearLayout {

    private ViewPager viewPager;

    public ColorfulTabStrip(Context context) {
        super(context);
        init();
    }

    public ColorfulTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //检查childcount
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof ColorfulTabStripItem)) {
                // Any other child type aborts inflation, since updateStatus and onPageSelected
                // cast every child without checking.
                throw new IllegalViewException();
            }
            final ColorfulTabStripItem item = ((ColorfulTabStripItem) getChildAt(i));
            item.setOnCheckedChangeWidgetListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uncheck events, which updateStatus produces for every other item, are
                    // ignored.
                    if (isChecked) {
                        updateStatus(buttonView);
                    }
                }
            });
        }
        // Checking the first item runs its listener and so updateStatus. At this point no pager is
        // attached yet, so no page is set.
        if (count > 0) {
            ((ColorfulTabStripItem) getChildAt(0)).setChecked(true);
        }
    }

    /**
     * 更新显示
     */
    private void updateStatus(View checkView) {
        HorizontalScrollView parent = null;
        if (getParent() instanceof HorizontalScrollView) {
            parent = (HorizontalScrollView) getParent();
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ColorfulTabStripItem item = ((ColorfulTabStripItem) getChildAt(i));
            if (item == checkView) {
                // The item is already checked here, so setChecked(true) changes nothing, fires no
                // new event and does not re-enter updateStatus.
                item.setChecked(true);
                if (parent != null) {
                    final Rect r = new Rect();
                    parent.getHitRect(r);
                    // r first holds the scroll view's hit rect and is then overwritten with the
                    // item's visible area. The call returns false only when no part of the item is
                    // on screen, and only then does the view scroll to put the item's left edge at
                    // the start.
                    if (!item.getGlobalVisibleRect(r)) {
                        //item未显示出来 滚动
                        parent.scrollTo(item.getLeft(), 0);
                    }
                    Logger.d(r.toShortString());
                }
                if (viewPager != null) {
                    // Jumps to the page without animation; pager onPageSelected then finds item i
                    // already checked.
                    viewPager.setCurrentItem(i, false);
                }
            } else {
                item.setChecked(false);
            }
        }
    }


    public static class IllegalViewException extends RuntimeException {
        public IllegalViewException() {
            super("the view in ColorfulTabStrip must be sub class of ColorfulTabStripItem");
        }
    }

    public void attachViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                final int count = getChildCount();
                HorizontalScrollView parent = null;
                if (getParent() instanceof HorizontalScrollView) {
                    parent = (HorizontalScrollView) getParent();
                }
                for (int i = 0; i < count; i++) {
                    ColorfulTabStripItem item = ((ColorfulTabStripItem) getChildAt(i));
                    // A position with no matching child leaves every item unchecked.
                    if (i == position) {
                        // For a newly checked item this fires its listener, so updateStatus also
                        // runs and asks the pager for the page it is already on.
                        item.setChecked(true);
                        if (parent != null) {
                            final Rect r = new Rect();
                            parent.getHitRect(r);
                            if (!item.getGlobalVisibleRect(r)) {
                                //item未显示出来 滚动
                                parent.scrollTo(item.getLeft(), 0);
                            }
                            Logger.d(r.toShortString());
                        }

                    } else {
                        item.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

/*
 * Tests a tab strip that must hold only ColorfulTabStripItem children: exactly one item stays
 * checked, and taps and a ViewPager keep each other in step, with an enclosing
 * HorizontalScrollView scrolled to the checked tab. A minimal pager adapter whose page count is
 * the strip's child count lets setCurrentItem reach every tab.
 */
package com.alredor.library.widget.tabstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Strips are built as LayoutInflater builds them: children added, then onFinishInflate. */
@RunWith(RobolectricTestRunner.class)
public class ColorfulTabStripTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void checksOneItemAndFollowsTheViewPager() {
        ColorfulTabStrip strip = new ColorfulTabStrip(mContext);
        for (int i = 0; i < 3; i++) {
            strip.addView(new ColorfulTabStripItem(mContext));
        }
        // Item 0 is checked as soon as inflation finishes, before any pager is attached.
        strip.onFinishInflate();
        assertChecked(strip, 0);

        ViewPager pager = attachPager(strip);
        strip.getChildAt(2).performClick();
        assertChecked(strip, 2);
        assertEquals(2, pager.getCurrentItem());

        // Changing the page must check the matching item, so the strip follows the pager as well
        // as driving it.
        pager.setCurrentItem(1);
        assertChecked(strip, 1);
    }

    @Test
    public void scrollsACheckedTabOutOfSightIntoView() {
        HorizontalScrollView scroll = new HorizontalScrollView(mContext);
        ColorfulTabStrip strip = new ColorfulTabStrip(mContext);
        for (int i = 0; i < 6; i++) {
            strip.addView(new ColorfulTabStripItem(mContext), new LinearLayout.LayoutParams(100, 40));
        }
        strip.onFinishInflate();
        scroll.addView(strip);
        // Six 100 px tabs make a 600 px strip in a 150 px window, so most tabs start out of sight;
        // scrolling to 200 shows only 200 to 350.
        scroll.measure(MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 150, 40);
        ViewPager pager = attachPager(strip);
        scroll.scrollTo(200, 0);

        strip.getChildAt(4).performClick();
        // Tab 4 spans 400 to 500; the expected scroll puts its left edge at the window's left
        // edge, and the next check does the same for tab 1 at 100.
        assertEquals(400, scroll.getScrollX());
        pager.setCurrentItem(1);
        assertEquals(100, scroll.getScrollX());
    }

    @Test
    public void childOfAnotherTypeThrows() {
        ColorfulTabStrip strip = new ColorfulTabStrip(mContext);
        // addView accepts the TextView; the type check, and the throw, come only at
        // onFinishInflate.
        strip.addView(new TextView(mContext));
        assertThrows(ColorfulTabStrip.IllegalViewException.class, () -> strip.onFinishInflate());
    }

    /** A pager with one page per item, attached to the strip. */
    private ViewPager attachPager(ColorfulTabStrip strip) {
        ViewPager pager = new ViewPager(mContext);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read on each call, so the count matches the children present whenever the pager
                // asks.
                return strip.getChildCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        strip.attachViewPager(pager);
        return pager;
    }

    private static void assertChecked(ColorfulTabStrip strip, int checked) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every other item must be unchecked, so this also proves that only one item is
            // checked.
            assertEquals(i == checked, ((ColorfulTabStripItem) strip.getChildAt(i)).isChecked());
        }
    }
}

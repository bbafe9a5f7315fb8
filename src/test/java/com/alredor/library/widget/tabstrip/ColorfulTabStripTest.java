package com.alredor.library.widget.tabstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22. Strips are built as LayoutInflater builds them: children added, then onFinishInflate. */
@RunWith(RobolectricTestRunner.class)
public class ColorfulTabStripTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void checksOneItemAndFollowsTheViewPager() {
        ColorfulTabStrip strip = new ColorfulTabStrip(mContext);
        for (int i = 0; i < 3; i++) {
            strip.addView(new ColorfulTabStripItem(mContext));
        }
        strip.onFinishInflate();
        assertChecked(strip, 0);

        ViewPager pager = new ViewPager(mContext);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        strip.attachViewPager(pager);
        strip.getChildAt(2).performClick();
        assertChecked(strip, 2);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        assertChecked(strip, 1);
    }

    @Test
    public void childOfAnotherTypeThrows() {
        ColorfulTabStrip strip = new ColorfulTabStrip(mContext);
        strip.addView(new TextView(mContext));
        assertThrows(ColorfulTabStrip.IllegalViewException.class, () -> strip.onFinishInflate());
    }

    private static void assertChecked(ColorfulTabStrip strip, int checked) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals(i == checked, ((ColorfulTabStripItem) strip.getChildAt(i)).isChecked());
        }
    }
}

/*
 * Robolectric tests drive three widgets without an activity: a wrapping layout is measured and
 * laid out by hand, a countdown view is clicked and run on the paused main looper, and a
 * select-all text view is toggled while its icon pixel and listener calls are checked. The rows
 * helper turns each layout case into one string of child positions plus height, so a single
 * assertEquals covers a whole layout.
 */
package com.alredor.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.alredor.library.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AutoLinefeedLayout, CountDownTimerView and SelectAllTextView. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void autoLinefeedLayoutWrapsRowsAndCentresThemWhenAsked() {
        // Each case also runs with two GONE children around the visible ones, which must take no
        // space and shift nothing.
        for (boolean hidden : new boolean[] {false, true}) {
            // 120 + 120 = 240 fits in 300 but adding 100 gives 340, so the third child wraps to
            // top 40 and the height is two rows, 80.
            assertEquals("0,0 120,0 0,40 h80", rows(new AutoLinefeedLayout(mContext), hidden));
            // Centred, each row shifts by half its spare width: row one spares 300 - 240 = 60, so
            // it starts at 30 and its second child at 150; row two spares 200, so it starts at
            // 100.
            assertEquals("30,0 150,0 100,40 h80", rows(new AutoLinefeedLayout(mContext,
                    Robolectric.buildAttributeSet().addAttribute(R.attr.center_align, "true").build()), hidden));
        }
    }

    @Test
    public void countDownSendsOnceCountsAndFinishes() {
        CountDownTimerView view = new CountDownTimerView(mContext);
        List<String> calls = new ArrayList<>();
        view.setOnSendCheckCodeListener(() -> calls.add("send"));
        view.setOnCountDownListener(calls::add);
        view.setOnFinishListener(() -> calls.add("finish"));

        view.performOnClick();
        view.performOnClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // One send, because the second click was ignored, then 59 ticks where entry i holds 60 - i
        // zero-padded, then finish: 61 calls and no "00" tick.
        assertEquals(61, calls.size());
        assertEquals("send", calls.get(0));
        assertEquals("59", calls.get(1));
        assertEquals("01", calls.get(59));
        assertEquals("finish", calls.get(60));
    }

    @Test
    public void selectAllFlipsOnClickAndTellsOnlyThen() {
        SelectAllTextView view = new SelectAllTextView(mContext);
        List<Boolean> told = new ArrayList<>();
        view.setViewStatusListener(told::add);
        int unchecked = pixel(view);

        view.performClick();
        assertTrue(view.getSelectAll());
        assertNotEquals(unchecked, pixel(view));

        // Setting the state in code restores the icon without reaching the listener, so the list
        // holds only the click's true.
        view.setSelectAll(false);
        assertFalse(view.getSelectAll());
        assertEquals(unchecked, pixel(view));
        assertEquals(Arrays.asList(true), told);
    }

    /**
     * Lays out children 120, 120 and 100 px wide, 40 px high, in 300 px, between two GONE 300 px
     * squares when hidden: "left,top ... height".
     */
    private String rows(AutoLinefeedLayout layout, boolean hidden) {
        String frames = "";
        for (int width : hidden ? new int[] {300, 120, 120, 100, 300} : new int[] {120, 120, 100}) {
            View child = new View(mContext);
            child.setVisibility(width == 300 ? View.GONE : View.VISIBLE);
            layout.addView(child, new ViewGroup.LayoutParams(width, width == 300 ? 300 : 40));
        }
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());
        // Reads only the three visible children, skipping the GONE ones at indexes 0 and 4.
        for (int i = hidden ? 1 : 0; i < (hidden ? 4 : 3); i++) {
            frames += layout.getChildAt(i).getLeft() + "," + layout.getChildAt(i).getTop() + " ";
        }
        return frames + "h" + layout.getHeight();
    }

    /** Centre pixel of the checkbox icon. */
    private static int pixel(SelectAllTextView view) {
        // Index 2 of the compound drawables is the right-hand one, and the cast assumes it is a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getCompoundDrawables()[2]).getBitmap().getPixel(12, 12);
    }
}

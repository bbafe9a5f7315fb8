/*
 * Drives ViewFlow and HorizontalListView with synthetic touch events under Robolectric. A swipe
 * must scroll the flow and switch pages, the auto timer must advance and then stop, only sideways
 * drags may make the flow keep touches from its parent, and a tap on a list child must report that
 * child's position. Each view is measured and laid out at a fixed size first, so its children
 * exist.
 */
package com.alredor.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.alredor.library.widget.viewflow.FlowIndicator;
import com.alredor.library.widget.viewflow.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ViewFlow (the home banner runs on it) and HorizontalListView (the category strip). */
@RunWith(RobolectricTestRunner.class)
public class ScrollingWidgetsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Three items, so positions 0 to 2 exist.
     */
    private final ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"});

    private static void layout(View view, int width) {
        // Both sizes are exact: the width as given and a height of 100 pixels.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
    }

    /**
     * Defaults y to 10, inside the 100-pixel height.
     */
    private static void touch(View view, int action, float x, long time) {
        touch(view, action, x, 10, time);
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // Every event has down time 0; the time argument sets the event time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void viewFlowFollowsSwipeAndTurnsOnTimer() {
        ViewFlow flow = new ViewFlow(mContext);
        flow.setAdapter(mAdapter);
        final List<String> seen = new ArrayList<>();
        final int[] scrolled = {0};
        flow.setFlowIndicator(new FlowIndicator() {
            @Override
            public void setViewFlow(ViewFlow viewFlow) {
            }

            @Override
            public void onScrolled(int h, int v, int oldh, int oldv) {
                scrolled[0] = h;
            }

            @Override
            public void onSwitched(View view, int position) {
                seen.add("indicator " + position);
            }
        });
        layout(flow, 400);

        // Drags left from x 300 to x 50 over 200 ms.
        touch(flow, MotionEvent.ACTION_DOWN, 300, 0);
        touch(flow, MotionEvent.ACTION_MOVE, 150, 100);
        touch(flow, MotionEvent.ACTION_MOVE, 50, 200);
        // The indicator's last horizontal scroll equals the 250 pixels dragged.
        assertEquals(250, scrolled[0]);
        touch(flow, MotionEvent.ACTION_UP, 50, 300);
        // Releasing after a 250-pixel drag on a 400-pixel page moves to page 1, and the switch is
        // reported once.
        assertEquals(Arrays.asList("indicator 1"), seen);

        flow.startAutoFlowTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Within five seconds the timer turns to the next page, 2.
        assertEquals("indicator 2", seen.get(seen.size() - 1));
        flow.stopAutoFlowTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten idle seconds after stopping add no switch, so only the two from the swipe and the
        // timer remain.
        assertEquals(2, seen.size());
    }

    @Test
    public void viewFlowClaimsOnlyHorizontalDrags() {
        final List<Boolean> claims = new ArrayList<>();
        // Records every disallow request the flow sends up to its parent.
        FrameLayout parent = new FrameLayout(mContext) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                claims.add(disallow);
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        ViewFlow flow = new ViewFlow(mContext);
        flow.setAdapter(mAdapter);
        parent.addView(flow);
        layout(parent, 400);

        touch(parent, MotionEvent.ACTION_DOWN, 200, 10, 0);
        touch(parent, MotionEvent.ACTION_MOVE, 198, 40, 100);
        // These moves drift 70 pixels down and only 4 sideways, so the flow claims nothing.
        touch(parent, MotionEvent.ACTION_MOVE, 196, 80, 200);
        assertTrue(claims.isEmpty());
        // Now the drag is mainly sideways, and the flow asks once that the parent stop
        // intercepting.
        touch(parent, MotionEvent.ACTION_MOVE, 100, 85, 300);
        assertEquals(Arrays.asList(true), claims);
    }

    @Test
    public void horizontalListViewReportsTapByPosition() {
        HorizontalListView list = new HorizontalListView(mContext);
        list.setAdapter(mAdapter);
        // A width of 1000 pixels gives the third child a place, so getChildAt(2) returns it.
        layout(list, 1000);
        final View third = list.getChildAt(2);
        final int[] clicked = {-1};
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener must get the child view itself, not only its index.
                assertSame(third, view);
                clicked[0] = position;
            }
        });
        float x = (third.getLeft() + third.getRight()) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, 0);
        // A down and an up at the same point 50 ms apart count as a tap.
        touch(list, MotionEvent.ACTION_UP, x, 50);
        assertEquals(2, clicked[0]);
    }
}

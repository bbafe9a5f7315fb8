/*
 * Drives the settlement list for a logged-in user against StubBackend by feeding synthetic touch
 * sequences to the pull-to-refresh layout. An upward drag at the list's end asks for the next
 * page, and a downward drag at its top reloads the first page. The tests check the 20-then-25 row
 * counts, that no request follows the last page and that a failed load keeps the rows and frees
 * the layout for a new pull. They also cover the empty view for a user without records and
 * OrderFragment hosted in a plain FragmentActivity.
 */
package com.beldetra.transport.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetra.transport.R;
import com.beldetra.transport.TestSupport;

import backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settlement records, 20 a page, with refresh, load more and the empty view. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Each test gets a fresh backend, because logIn reuses the current one and an earlier test may
     * have stopped it.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void pagesLoadMoreUntilLastAndRefreshBackToFirstPage() {
        TestSupport.logIn("13800000001");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_order);
        View ptr = activity.findViewById(R.id.ptr_layout);
        TestSupport.waitUntil(() -> list.getCount() == 20);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("砂石运输结算1", text(row, R.id.tv_order_title));
        assertEquals("总金额：467.5元", text(row, R.id.tv_money));

        scrollTo(list, 19);
        // From y 350 to 50 is dy = -300, an upward drag past the layout's 100 px threshold. The
        // list sits at its end after the scroll, so load more fires on release.
        drag(ptr, 350, 50);
        TestSupport.waitUntil(() -> list.getCount() == 25);

        scrollTo(list, 24);
        drag(ptr, 350, 50);
        // The second page held only 5 rows, which ends the records, so this pull at the end is
        // expected to start no loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        scrollTo(list, 0);
        drag(ptr, 50, 350);
        TestSupport.waitUntil(() -> list.getCount() == 20);
    }

    @Test
    public void failedLoadMoreKeepsThePageAndRefreshStillWorks() {
        StubBackend backend = TestSupport.backend();
        TestSupport.logIn("13800000001");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_order);
        View ptr = activity.findViewById(R.id.ptr_layout);
        TestSupport.waitUntil(() -> list.getCount() == 20);

        backend.stop();
        scrollTo(list, 19);
        drag(ptr, 350, 50);
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(list.isShown());
        assertEquals(20, list.getCount());

        scrollTo(list, 0);
        drag(ptr, 50, 350);
        // The dialog can show only if the layout accepted this pull, and that needs the failed
        // load more to have ended the previous gesture through finishLoadMore.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userWithoutRecordsSeesEmptyView() {
        TestSupport.logIn("13800000002");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.empty_view).isShown());
        assertFalse(activity.findViewById(R.id.lv_order).isShown());
    }

    @Test
    public void fragmentInHostActivityShowsFirstPageAndKeepsItWhenRefreshFails() {
        TestSupport.logIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OrderFragment.newInstance(null)).commitNow();
        ListView list = host.findViewById(R.id.lv_order);
        TestSupport.waitUntil(() -> list.getCount() == 20);

        // backend() starts a new instance and points the proxy at it before stop(), so the refresh
        // goes to a stopped backend.
        TestSupport.backend().stop();
        drag(host.findViewById(R.id.ptr_layout), 50, 350);
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(list.isShown());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // The condition is always true, so this is a single pass that idles the main looper. That
        // pass lays out the selection before the drag checks whether the list can still scroll.
        TestSupport.waitUntil(() -> true);
    }

    /** A drag on the pull-to-refresh layout from y0 to y1. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}

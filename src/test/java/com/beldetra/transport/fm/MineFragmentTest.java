/*
 * Logs a known user in against a fresh StubBackend, opens the mine tab of MainActivity and waits
 * for the user's figures to arrive. It then clicks each button in turn and checks the intent it
 * starts: the car screen, the order screen and a tel: dial. For exit, it checks for the login
 * screen, a cleared login flag and MainActivity finishing.
 */
package com.beldetra.transport.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.beldetra.transport.CarActivity;
import com.beldetra.transport.LoginActivity;
import com.beldetra.transport.MainActivity;
import com.beldetra.transport.R;
import com.beldetra.transport.TestSupport;
import com.beldetra.transport.business.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The mine tab of MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Finds the fragment by the tag string built from its class. It returns null until the
     * fragment exists and has a view, and the wait below relies on that before reading any text.
     */
    private static View mine(MainActivity activity) {
        MineFragment fragment = (MineFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MineFragment.class.toString());
        return fragment == null ? null : fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsUserFiguresAndItsButtonsOpenScreens() {
        TestSupport.backend();
        TestSupport.logIn("13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.rb_mine).performClick();
        // The fragment's fields are filled only after the backend replies, so the looper is idled
        // until the phone number shows before the other texts are read.
        TestSupport.waitUntil(() -> mine(activity) != null
                && "13800000001".equals(text(mine(activity), R.id.tv_phone)));
        View view = mine(activity);
        assertEquals("客服电话 400-820-1234", text(view, R.id.btn_tel));
        assertEquals("25次\n总数量", text(view, R.id.tv_count));
        assertEquals("24437.5元\n总金额", text(view, R.id.tv_amount));

        ShadowActivity shadow = shadowOf(activity);
        // Drops intents started earlier, for example during setup, so that each
        // getNextStartedActivity below returns the one started by the click just before it.
        shadow.clearNextStartedActivities();
        view.findViewById(R.id.btn_car).performClick();
        assertEquals(CarActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.btn_balance).performClick();
        assertEquals(OrderActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.btn_tel).performClick();
        assertEquals("tel:400-820-1234", shadow.getNextStartedActivity().getDataString());

        view.findViewById(R.id.btn_exit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPrefsManager.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the login screen against a StubBackend: asking for a code starts a countdown, empty fields
 * are refused with toasts, register mode changes the texts and the request, a right code stores
 * the session and opens the main screen, and a wrong one keeps the user here. The last test feeds
 * location fixes through Robolectric's LocationManager and a Geocoder shadow, then reads what the
 * prefs singleton kept.
 */
package com.beldetra.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetra.transport.business.MyLocationManager;
import com.beldetra.transport.business.SharedPrefsManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Verification code, switching mode, logging in, location. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A number the backend accepts for login; the register test uses a different, new one.
     */
    private static final String MOBILE = "13800000001";

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(LoginActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void codeInLoginModeStartsCountdown() {
        final StubBackend backend = TestSupport.backend();
        final LoginActivity activity = open();
        type(activity, R.id.et_mobile, MOBILE);

        activity.findViewById(R.id.btn_code).performClick();

        // The button text turns into the countdown once the backend has answered.
        TestSupport.waitUntil(() -> text(activity, R.id.btn_code).startsWith("重新发送("));
        assertTrue(backend.codeFor(MOBILE) != null);
        // While counting, the button takes no more clicks.
        assertFalse(activity.findViewById(R.id.btn_code).isClickable());
    }

    @Test
    public void emptyFieldsShowToastsAndSendNothing() {
        LoginActivity activity = open();

        // Without a number the code request stops at the first check.
        activity.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_mobile, MOBILE);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号码或验证码", ShadowToast.getTextOfLatestToast());
        // No loading dialog appeared, so neither refused tap sent a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerModeChangesTextsAndAsksRegisterAddress() {
        StubBackend backend = TestSupport.backend();
        final LoginActivity activity = open();

        activity.findViewById(R.id.reg_link).performClick();
        // Gives any delayed main-thread work from the mode switch 200 ms of simulated time before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("注 册", text(activity, R.id.tv_title));
        assertEquals("注 册", text(activity, R.id.btn_login));
        assertEquals("已经有账号啦，去登录 >", text(activity, R.id.reg_link));
        // A new number gets a code only from the register address.
        type(activity, R.id.et_mobile, "13900000009");
        activity.findViewById(R.id.btn_code).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.btn_code).startsWith("重新发送("));
        assertTrue(backend.codeFor("13900000009") != null);
    }

    @Test
    public void rightCodeStoresSessionAndOpensMain() {
        final StubBackend backend = TestSupport.backend();
        final LoginActivity activity = open();
        type(activity, R.id.et_mobile, MOBILE);
        activity.findViewById(R.id.btn_code).performClick();
        // Waits for the code the backend issued, then types that same code.
        TestSupport.waitUntil(() -> backend.codeFor(MOBILE) != null);
        type(activity, R.id.et_code, backend.codeFor(MOBILE));

        activity.findViewById(R.id.btn_login).performClick();

        // A successful login finishes this screen, and by then the session is in
        // SharedPrefsManager.
        TestSupport.waitUntil(() -> activity.isFinishing());
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        assertTrue(prefs.isLogin());
        assertEquals(MOBILE, prefs.getMobile());
        assertEquals(1, prefs.getState());
        assertFalse(prefs.getToken().isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsMessageAndStays() {
        TestSupport.backend();
        LoginActivity activity = open();
        type(activity, R.id.et_mobile, MOBILE);
        // A code that was never issued.
        type(activity, R.id.et_code, "000000");

        activity.findViewById(R.id.btn_login).performClick();

        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SharedPrefsManager.getInstance().isLogin());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Answers every address look-up with one Beijing address. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setAddressLine(0, "北京市东城区正义路");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void networkFixIsStored() {
        // The singleton keeps a client from an earlier test's application until it gets a fix.
        ReflectionHelpers.setStaticField(MyLocationManager.class, "mLocationManager", null);
        // The test expects opening the screen to start location updates on this application's
        // LocationManager.
        LoginActivity activity = open();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);

        // simulateLocation hands the fix to the listeners registered with the shadowed
        // LocationManager.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs any queued main-looper work so the fix is fully handled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        // Coordinates are kept as strings, 39.9 reading back as "39.9", while city and address
        // come from the shadowed Geocoder.
        assertEquals("39.9", prefs.getLocationLat());
        assertEquals("116.4", prefs.getLocationLng());
        assertEquals("北京市", prefs.getLocationCity());
        assertEquals("北京市东城区正义路", prefs.getLocationAddress());

        // A GPS fix is kept too, and ends the updates.
        ReflectionHelpers.setStaticField(MyLocationManager.class, "mLocationManager", null);
        // After the reset a new screen registers afresh on this manager, which is kept so its
        // listeners can be checked.
        LocationManager manager = (LocationManager) open().getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(31.2);
        gps.setLongitude(121.5);
        shadowOf(manager).simulateLocation(gps);
        shadowOf(Looper.getMainLooper()).idle();
        // The same prefs instance now holds the GPS latitude in place of the network one.
        assertEquals("31.2", prefs.getLocationLat());
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}

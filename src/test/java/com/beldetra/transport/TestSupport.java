package com.beldetra.transport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldetra.transport.business.SharedPrefsManager;

import java.util.function.BooleanSupplier;

import backend.StubBackend;

/** Helpers shared by the tests: the backend stand-in, waiting for replies, a logged-in user. */
public final class TestSupport {

    private static StubBackend sBackend;

    /** Stops the previous stand-in, starts a fresh one and points the JVM's proxy at it. */
    public static StubBackend backend() {
        if (sBackend != null) {
            sBackend.stop();
        }
        sBackend = StubBackend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
        return sBackend;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs a known user in on the current stand-in (started if none) and stores the session. */
    public static String logIn(String mobile) {
        String token = (sBackend != null ? sBackend : backend()).tokenFor(mobile);
        SharedPrefsManager.getInstance().setToken(token);
        SharedPrefsManager.getInstance().setMobile(mobile);
        SharedPrefsManager.getInstance().setLogin(true);
        return token;
    }
}

/*
 * Launches LoginActivity under Robolectric in two cases. Logged out, it checks that the
 * application object is TransportApp, that the crop image directory exists and that the login
 * title and button are on screen. With the stored login flag set, it checks that the activity
 * starts MainActivity and finishes itself.
 */
package com.beldetra.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alredor.library.utils.StorageUtils;
import com.beldetra.transport.business.SharedPrefsManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity in the manifest's application. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsLoginScreenInsideTransportApp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof TransportApp);
        // This passes only if start-up made the directory, because no test code creates it.
        assertTrue(new File(StorageUtils.CROP_IMAGE_PATH).isDirectory());
        assertEquals("登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void startWhenLoggedInOpensMainAndFinishes() {
        // The flag is set before the activity is built, so the redirect happens during setup() and
        // its intent is already queued when it is read below.
        SharedPrefsManager.getInstance().setLogin(true);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

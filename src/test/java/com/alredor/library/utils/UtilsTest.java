/*
 * Checks the library's Utils and SerializeUtil under Robolectric: relative comment times and
 * second counts, the stored install time and the new-user check built on it, the uid read from
 * preferences, and round trips of Java objects through a string.
 */
package com.alredor.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17 and 18: the library's time formats, install time, uid and serialization. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void formatsCommentTimeAndSeconds() throws Exception {
        // Thirty seconds ago already reads as one minute.
        assertEquals("1分钟前", ago(30));
        // Exactly 86400 seconds still counts in hours; one more second switches to days.
        assertEquals("24小时前", ago(86400));
        assertEquals("1天前", ago(86401));
        // 800 days, about 2.2 years, shows as 2 years.
        assertEquals("2年前", ago(800 * 86400));
        // A time in the future is shown as its date.
        long future = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2099-03-04").getTime() / 1000;
        assertEquals("2099-03-04", Utils.formatCommentTime(future));

        assertEquals("60\"", Utils.formatSeconds(60));
        // 125 seconds is 2 minutes and 5 seconds, with the seconds padded to two digits.
        assertEquals("2'05\"", Utils.formatSeconds(125));
    }

    @Test
    public void installTimeIsStoredOnceAndDecidesNewUser() {
        String first = Utils.getFirstInstallTime();
        assertEquals(Long.parseLong(first), PreferencesUtil.getLong("installTime"));
        PreferencesUtil.putLongSync("installTime", 1);
        // Changing the stored value afterwards does not change the returned string.
        assertEquals(first, Utils.getFirstInstallTime());

        PreferencesUtil.putLongSync("installTime", 0);
        assertTrue(Utils.isNewUser());
        // The value is stored in seconds, and seven days before now makes the user no longer new.
        PreferencesUtil.putLongSync("installTime", System.currentTimeMillis() / 1000 - 7 * 24 * 3600);
        assertFalse(Utils.isNewUser());
    }

    @Test
    public void uidKeepsThePartBeforeTheBar() {
        PreferencesUtil.putString("UID", "A1B2|9");
        assertEquals("A1B2", Utils.getUid());
    }

    @Test
    public void serializesToStringAndBack() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "运输"));
        assertEquals(list, SerializeUtil.getObjectFromString(SerializeUtil.object2String(list)));
        assertNull(SerializeUtil.object2String(null));
        assertNull(SerializeUtil.getObjectFromString(null));
        // A string that does not deserialize gives null instead of an exception.
        assertNull(SerializeUtil.getObjectFromString("bm90IGFuIG9iamVjdA=="));
    }

    /** formatCommentTime of that many seconds ago, within one clock tick. */
    private static String ago(long seconds) {
        // Repeats whenever the second ticked between the two clock reads, so the offset passed in
        // is exact within one second.
        while (true) {
            long now = System.currentTimeMillis() / 1000;
            String text = Utils.formatCommentTime(now - seconds);
            if (now == System.currentTimeMillis() / 1000) {
                return text;
            }
        }
    }
}

package com.alredor.library.utils;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels.
 */
public class DisplayUtil {

    /**
     * dp to px at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

package com.baidu.android.common.util;

import android.content.Context;

import com.alredor.library.utils.DeviceUuidFactory;

/**
 * Stand-in for the Baidu SDK's device parameters (the SDK is not served by any reachable
 * registry): the CUID is the device's own lasting id.
 */
public class CommonParam {

    public static String getCUID(Context context) {
        return new DeviceUuidFactory(context).getDeviceUuid().toString();
    }
}

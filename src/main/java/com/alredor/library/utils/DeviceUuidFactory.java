package com.alredor.library.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A UUID that stays the same for the device: made from its ANDROID_ID (or at random when it has
 * none) on first use and kept in the preferences from then on.
 */
public class DeviceUuidFactory {

    private static final String PREFS_DEVICE_ID = "device_id";

    private Context mContext;

    public DeviceUuidFactory(Context context) {
        mContext = context;
    }

    public UUID getDeviceUuid() {
        String stored = PreferencesUtil.getString(PREFS_DEVICE_ID);
        if (!TextUtils.isEmpty(stored)) {
            return UUID.fromString(stored);
        }
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                : UUID.nameUUIDFromBytes(androidId.getBytes());
        PreferencesUtil.putString(PREFS_DEVICE_ID, uuid.toString());
        return uuid;
    }
}

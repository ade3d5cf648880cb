package com.ixtefen.android.gpns.utility;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * the device id kept in the device info cache; a new random positive id is made and kept the first time
     */
    public static synchronized long generateDeviceId(Context context) {
        String storedId = DeviceInfoCache.getInstance().getDeviceId(context);
        if (!TextUtils.isEmpty(storedId)) {
            return Long.parseLong(storedId);
        }
        // Clearing the sign bit keeps the id in 0..Long.MAX_VALUE, so its decimal string parses
        // back with parseLong.
        long deviceId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
        DeviceInfoCache.getInstance().saveDeviceId(context, String.valueOf(deviceId));
        AppLogger.d("Generated device id " + deviceId);
        return deviceId;
    }
}

package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (the SDK is not served by any reachable registry).
 * It asks Android's {@link LocationManager} for fixes from the network provider, and from GPS when
 * the option opens it, looks up their address with the {@link Geocoder} when the option asks for
 * one, and hands each fix to the registered listeners on the main thread.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private LocationListener mUpdates;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mUpdates != null) {
            return;
        }
        mUpdates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                report(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            locationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    mOption.mScanSpan, 0, mUpdates, Looper.getMainLooper());
            if (mOption.mOpenGps) {
                locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        mOption.mScanSpan, 0, mUpdates, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            // No location permission or a missing provider: no fix will come, as with the SDK.
            Log.w(TAG, "location unavailable", e);
            locationManager().removeUpdates(mUpdates);
            mUpdates = null;
        }
    }

    public void stop() {
        if (mUpdates != null) {
            locationManager().removeUpdates(mUpdates);
            mUpdates = null;
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private void report(Location location) {
        Address address = null;
        if (mOption.mIsNeedAddress) {
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException e) {
                Log.w(TAG, "no address for the fix", e);
            }
        }
        BDLocation fix = new BDLocation(location, address);
        for (BDLocationListener listener : mListeners) {
            listener.onReceiveLocation(fix);
        }
    }
}

package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK is not served by any reachable registry):
 * an Android {@link Location} with the city and the address that the Geocoder found for it.
 */
public class BDLocation {

    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 1;
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 2;
    /** A fix from the SDK's offline cache; Android has none, so none is reported here. */
    public static final int TypeOffLineLocation = 3;

    private final Location mLocation;
    private final Address mAddress;

    BDLocation(Location location, Address address) {
        mLocation = location;
        mAddress = address;
    }

    /** {@link #TypeNetWorkLocation} or {@link #TypeGpsLocation} by provider, 0 for any other's. */
    public int getLocType() {
        if (LocationManager.GPS_PROVIDER.equals(mLocation.getProvider())) {
            return TypeGpsLocation;
        }
        return LocationManager.NETWORK_PROVIDER.equals(mLocation.getProvider()) ? TypeNetWorkLocation : 0;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    /** The city, or null when no address was found. */
    public String getCity() {
        return mAddress == null ? null : mAddress.getLocality();
    }

    /** The address lines joined, or "" when no address was found. */
    public String getAddrStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; mAddress != null && i <= mAddress.getMaxAddressLineIndex(); i++) {
            sb.append(mAddress.getAddressLine(i));
        }
        return sb.toString();
    }
}

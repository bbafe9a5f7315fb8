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

    private final Location mLocation;
    private final Address mAddress;

    BDLocation(Location location, Address address) {
        mLocation = location;
        mAddress = address;
    }

    /** {@link #TypeNetWorkLocation} for a network fix, 0 for any other provider's. */
    public int getLocType() {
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

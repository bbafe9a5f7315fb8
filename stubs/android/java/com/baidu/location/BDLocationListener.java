package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK is not served by any reachable
 * registry): receives each fix that {@link LocationClient} reports.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

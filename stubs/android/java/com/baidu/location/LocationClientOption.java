package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (the SDK is not served by any reachable registry).
 * {@link LocationClient} uses the request interval, whether GPS is opened and whether an address is
 * wanted; the other settings have no counterpart on Android's providers and are only accepted.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int mScanSpan;
    boolean mOpenGps;
    boolean mIsNeedAddress;

    /** Least interval between fixes in ms. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setIsNeedLocationPoiList(boolean isNeed) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}

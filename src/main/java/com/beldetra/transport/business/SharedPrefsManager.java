/*
 * Wraps PreferencesUtil with named getters and setters, each under a fixed key. They cover the
 * last saved location, the login token, mobile number, login flag and a state number. The
 * singleton itself keeps no copies of the values, so each getter reads from PreferencesUtil.
 */
package com.beldetra.transport.business;

import android.content.Context;

import com.beldetra.transport.TransportApp;
import com.alredor.library.utils.PreferencesUtil;

public class SharedPrefsManager {

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile SharedPrefsManager mManager;
    private Context mContext;

    private SharedPrefsManager() {
        mContext = TransportApp.getAppContext();
    }

    public static SharedPrefsManager getInstance() {
        if (mManager == null) {
            synchronized (SharedPrefsManager.class) {
                if (mManager == null) {
                    mManager = new SharedPrefsManager();
                }
            }
        }
        return mManager;
    }

    /**
     * MyLocationManager's listener writes this as text, along with longitude, city and address.
     */
    public void setLocationLat(String lat) {
        PreferencesUtil.putString("lat", lat);
    }

    public String getLocationLat() {
        return PreferencesUtil.getString("lat");
    }

    public void setLocationLng(String lng) {
        PreferencesUtil.putString("lng", lng);
    }

    public String getLocationLng() {
        return PreferencesUtil.getString("lng");
    }

    public void setLocationCity(String city) {
        PreferencesUtil.putString("city", city);
    }

    public String getLocationCity() {
        return PreferencesUtil.getString("city");
    }

    public void setLocationAddress(String address) {
        PreferencesUtil.putString("address", address);
    }

    public String getLocationAddress() {
        return PreferencesUtil.getString("address");
    }

    /**
     * Token and login flag are stored separately; setting one leaves the other unchanged.
     */
    public void setToken(String token) {
        PreferencesUtil.putString("token", token);
    }

    public String getToken() {
        return PreferencesUtil.getString("token");
    }

    public void setMobile(String mobile) {
        PreferencesUtil.putString("mobile", mobile);
    }

    public String getMobile() {
        return PreferencesUtil.getString("mobile");
    }

    public void setLogin(boolean isLogin) {
        PreferencesUtil.putBoolean("isLogin", isLogin);
    }

    public boolean isLogin() {
        // Reads false until setLogin has been called.
        return PreferencesUtil.getBoolean("isLogin", false);
    }

    public void setState(int state) {
        PreferencesUtil.putInt("state", state);
    }

    public int getState() {
        return PreferencesUtil.getInt("state");
    }

}

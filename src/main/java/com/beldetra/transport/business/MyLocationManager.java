/*
 * Runs one location request at a time through a process-wide singleton. startLocation builds the
 * client once. Its listener saves the first usable fix to SharedPrefsManager and stops, clearing
 * the client so a later call starts afresh. Fixes of other types are ignored while the client
 * keeps polling each second.
 */
package com.beldetra.transport.business;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocationManager {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile MyLocationManager mLocationManager;
    private Context mContext;

    private LocationClientOption mOption = null;
    private LocationClient mLocationClient = null;

    private MyLocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept, reduced to the application context so no activity
     * is held; later arguments are ignored.
     */
    public static MyLocationManager getInstance(Context context) {
        if (mLocationManager == null) {
            synchronized (MyLocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new MyLocationManager(context.getApplicationContext());
                }
            }
        }
        return mLocationManager;
    }


    public void startLocation() {
        // While a request is running the client is non-null, so repeated calls start no second
        // client.
        if (mLocationClient == null) {
            //声明定位参数
            mOption = new LocationClientOption();
            //可选，设置定位模式，默认高精度
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，设置返回经纬度坐标类型，默认gcj02
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            //bd09：百度墨卡托坐标；
            //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
            mOption.setCoorType("bd09ll");
            //可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0
            //如果设置非0，需设置1000ms以上才有效
            mOption.setScanSpan(1000);
            //可选，设置是否使用gps，默认false
            //使用高精度和仅用设备两种定位模式的，参数必须设置为true
            mOption.setOpenGps(true);
            //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
            mOption.setLocationNotify(true);
            //可选，定位SDK内部是一个service，并放到了独立进程。
            //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
            mOption.setIgnoreKillProcess(false);
            //可选，设置是否收集Crash信息，默认收集，即参数为false
            mOption.SetIgnoreCacheException(false);
            //可选，设置是否需要更详细的位置描述
            mOption.setIsNeedLocationDescribe(true);
            //可选，设置是否需要地址描述
            mOption.setIsNeedAddress(true);

            //可选，默认false，设置是否需要POI结果，可以在BDLocation
            mOption.setIsNeedLocationPoiList(true);
            mOption.setEnableSimulateGps(false);            //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

            //声明LocationClient类
            mLocationClient = new LocationClient(mContext);
            //注册监听函数
            MyLocationListener locationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(locationListener);
            mLocationClient.setLocOption(mOption);
            // Starting is asynchronous; results arrive later in MyLocationListener.
            mLocationClient.start();
        }
    }

    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            // Clearing the client reopens the guard in startLocation.
            mLocationClient = null;
            mOption = null;
        }
    }

    /**
     * Registered on the client in startLocation and called for each result it delivers.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            int type = location.getLocType();
            // Other result types, such as failures, are dropped and the client keeps running.
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation) {
                // Coordinates are stored as text, so a latitude of 39.9 becomes "39.9".
                SharedPrefsManager.getInstance().setLocationLat("" + location.getLatitude());
                SharedPrefsManager.getInstance().setLocationLng("" + location.getLongitude());
                SharedPrefsManager.getInstance().setLocationCity(location.getCity());
                SharedPrefsManager.getInstance().setLocationAddress(location.getAddrStr());
                Log.d("MyLocationListener", "" + location.getAddrStr());
                // Stopping here means each startLocation saves at most one fix.
                stopLocation();
            }
        }
    }
}

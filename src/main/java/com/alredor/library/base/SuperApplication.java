/*
 * Application subclass that stores itself in a static field at start-up so getAppContext can
 * return the application context from anywhere, then creates the storage directories through
 * StorageUtils.initDirs.
 */
package com.alredor.library.base;

import android.app.Application;
import android.content.Context;

import com.alredor.library.utils.StorageUtils;

public class SuperApplication extends Application {

    private static final String TAG = "x_lispon";

    private static SuperApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        initLibrary();// 初始化库
    }

    public static Context getAppContext() {
        // Valid only after onCreate has run; before that mApplication is null.
        return mApplication.getApplicationContext();
    }

    private void initLibrary() {
        // init dirs
        StorageUtils.initDirs();
    }

}

/*
 * Application class that adds nothing of its own to the library base.
 */
package com.beldetra.transport;

import com.alredor.library.base.SuperApplication;

public class TransportApp extends SuperApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

package com.obdezo.bizcard;

import com.obdezo.bizcard.common.BizApplication;

import keystore.AndroidKeyStoreStandIn;

/** The app as runs here start it (robolectric.properties), with the stand-in for the device's keystore. */
public class TestBizApplication extends BizApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreStandIn.install();
        super.onCreate();
    }
}

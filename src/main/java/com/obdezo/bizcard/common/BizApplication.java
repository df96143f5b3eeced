package com.obdezo.bizcard.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import b.d.a.b.d_2;
import b.d.a.b.e;
import b.d.a.b.j.k;

import com.google.firebase.iid.FirebaseInstanceId;
import com.webcash.sws.pref.AppPreferences;

/**
 * Holds one optional Bundle of extras for the whole process; it starts null and is only replaced
 * through setExtras.
 */
public class BizApplication extends MultiDexApplication {

    public static void initImageLoader(Context context) {
        e.b_2 config = new e.b_2(context);
        config.G(3);
        config.x();
        config.E(k.LIFO);
        config.H();

        d_2.g().h(config.v());
    }

    private Bundle extras = null;

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);

        initImageLoader(getApplicationContext());

        // set the exception handler
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }
        });

        String token = FirebaseInstanceId.b().c();
        Log.d("Firebase", "Refreshed token: " + (token != null ? "present" : "null"));
    }
}

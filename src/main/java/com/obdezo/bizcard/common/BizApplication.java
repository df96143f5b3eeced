/*
 * Application subclass that sets up process-wide services once at start-up. It initializes
 * AppPreferences with this context, configures the global ImageLoader singleton and installs a
 * default uncaught-exception handler that chains to any handler already present. It then logs only
 * whether a Firebase instance-ID token is available, never the token itself. It also holds a
 * Bundle that any component with access to the application object can store and read back.
 */
package com.obdezo.bizcard.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.google.firebase.iid.FirebaseInstanceId;
import com.webcash.sws.pref.AppPreferences;

public class BizApplication extends MultiDexApplication {

    /**
     * ImageLoader.getInstance() is a singleton, so this configuration applies app-wide and must be
     * in place before any display call. LIFO processing starts the most recently requested image
     * first, and one cached size per image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Stays null until setExtras is called; reads and writes are not synchronized.
     */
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
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler captured before replacement still receives every crash. Only when none
        // existed does this handler log the error and end the process itself.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                } else {
                    Log.e("BizApplication", "Uncaught exception in thread " + t.getName(), e);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }
        });

        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Firebase", "Refreshed token: " + (token != null ? "present" : "null"));
    }
}

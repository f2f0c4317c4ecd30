package com.alreto.application;

import android.app.Application;
import android.content.Context;

import com.alreto.util.log.DebugChecker;

/**
 * 全局 Application，提供全局 Context
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate. getAppContext returns null if it is called before the Application is
     * created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the application context rather than an activity, so holding it statically does not
        // keep any screen alive.
        context = getApplicationContext();
        DebugChecker.initDebuggable(this);
    }

    public static Context getAppContext() {
        return context;
    }
}

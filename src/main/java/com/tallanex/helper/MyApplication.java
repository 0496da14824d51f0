/*
 * Application subclass whose startup only runs the default Application setup.
 */
package com.tallanex.helper;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}

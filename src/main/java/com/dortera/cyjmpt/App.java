package com.dortera.cyjmpt;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The franchise app's Application: sets up ARouter, which every screen injects through.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }
}

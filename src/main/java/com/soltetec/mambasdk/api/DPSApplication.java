/*
 * Application subclass that keeps the application Context in a static field for getContext, sets
 * up AutoSize screen adaptation in onCreate, and installs MultiDex before the base context is
 * attached. onCreate also stores this object as the instance that getInstance returns.
 */
package com.soltetec.mambasdk.api;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class DPSApplication extends Application {

    /**
     * 设置全局Context
     *
     */
    private static Context mContext = null;

    public static void setmContext(Context mContext) {
        DPSApplication.mContext = mContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so that getInstance returns the framework-created object from here
        // on.
        instance = this;

        setmContext(getApplicationContext());
        // AutoSize 屏幕适配初始化
        AutoSizeConfig.getInstance().setCustomFragment(true).setUseDeviceSize(true)
                .setBaseOnWidth(false);
        // Runs after the AutoSizeConfig settings above, so they are already in place when AutoSize
        // initializes.
        AutoSize.initCompatMultiProcess(this);
    }

    private void customAdaptForExternal() {
    }

    /**
     * 获取ApplicationContext
     *
     * @return Context
     */
    public static Context getContext() {
        // Null until onCreate or setmContext has run.
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installed before super.attachBaseContext so classes in secondary dex files can load from
        // the start.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * 单例模式
     */
    private static DPSApplication instance;
    private List<AppCompatActivity> activitys = null;

    /**
     * 获得实例
     *
     * @return 实例
     */
    public static DPSApplication getInstance() {
        if (instance == null) {
            instance = new DPSApplication();
        }
        return instance;
    }

}

/*
 * Forwards the application's create, attach, configuration and terminate events to DPSAPI, each
 * right after the DPSApplication superclass handles it. Android delivers attachBaseContext and
 * onCreate to the application before any activity starts.
 */
package soltetec.anysdk.api;

import android.content.Context;
import android.content.res.Configuration;

import com.soltetec.mambasdk.api.DPSApplication;

public class AnyApplication extends DPSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DPSAPI.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DPSAPI.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DPSAPI.getInstance().onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DPSAPI.getInstance().onAppTerminate();
    }
}

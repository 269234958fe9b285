/*
 * Defines the base every channel implementation extends, inheriting ChannelListenerImpl. Account,
 * payment, exit, identity and support checks are abstract and must be filled in. Other calls
 * default to doing nothing or to returning fixed values. Application and activity lifecycle hooks
 * are empty, so a subclass overrides only the ones it needs.
 */
package soltetec.anysdk.common.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import soltetec.anysdk.common.base.utils.ContextUtils;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import java.util.HashMap;

/**
 * 渠道实现接口
 */

abstract public class Channel extends ChannelListenerImpl{
    //oauth类型
    public static final String PARAMS_OAUTH_TYPE = "PARAMS_OAUTH_TYPE";//获取完Auth返回字段中，authType字段name值
    public static final String PARAMS_OAUTH_URL = "PARAMS_OAUTH_URL";//获取完auth返回字段中，authUrl字段name值

    /**
     * No method of this class assigns it, so it stays null until set from outside. getChannelBean
     * returns it and toString prints it.
     */
    public ChannelBeanList.ChannelBean channelBean;
    public Channel(){
        super();
    }
    /*
    渠道必须实现的方法
     */
    abstract public void init(Activity context, HashMap<String, Object> param,
                              DPSCallBackListener logoutCallBack, DPSCallBackListener mInitListener);

    abstract public void login(Activity context, HashMap<String ,Object> params ,DPSCallBackListener loginCallBack);

    abstract public void logout(Activity context, DPSCallBackListener logoutCallBack);

    abstract public void showBindPhone(Activity context);

    abstract public void pay(Activity context, HashMap<String, Object> params, DPSCallBackListener payCallBack);

    abstract public void checkRealNameAuth(final Activity context, DPSCallBackListener authCallBack);

    abstract public void exit(Activity context, DPSCallBackListener exitCallBack);

    abstract public String getChannelID();

    abstract public void switchAccount(Activity context, DPSCallBackListener accountCallBack);

    public boolean getOrientation(Activity context) {
        // Returns true only for landscape. Portrait or an undefined orientation gives false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取GamrId
     * @return
     */
    public int getGameId() {
        // Channels that don't override this and getPlayerId report 0.
        return 0;
    }

    /**
     * 获取PlayerId
     * @return
     */
    public int getPlayerId(){
        return 0;
    }
    /*
    渠道方法实现根据需要自己实现
     */

    /**
     * 获取设备号
     * @return
     */
    public String getDeviceID(){
        // By default the device id comes from ContextUtils.getUniquePsuedoID, and a channel with
        // its own id can override it.
        return ContextUtils.getUniquePsuedoID();
    }

    public void exturnFunction(final Activity activity, HashMap<String ,Object> params, DPSCallBackListener callBack){}

    public void enterPlatform(Activity context, DPSCallBackListener enterCallBack) {
    }

    public void showFloatView(Activity context){}

    public void hideFloatView(Activity Context){}

    public String getSdkSource() {
        return "any_sdk_android";
    }

    public String getSDKSubID() {
        return "";
    }

    public String getChannelVersion() {
        // Returns null by default, unlike getSDKSubID, which returns an empty string, so callers
        // must check for null.
        return null;
    }

    public void reportData(final Activity context, HashMap<String ,Object> params){}

    public String unUsualInfo(){ return "";}

    /**
     * Receives String values, unlike init and login, which take Object values.
     */
    protected abstract void initChannel(HashMap<String,String> p);
    /**
     * Abstract, so every subclass must answer for each int type it is asked about.
     */
    abstract public boolean isSupport(int type);
    /*
    渠道生命周期接口
     */
    public void onCreate(Activity activity, Bundle savedInstanceState){}
    public void onAppCreate(Application application){}
    public void onAppAttachBaseContext(Application application, Context base){}
    public void onAppConfigurationChanged( Configuration newConfig){}
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){};
    public void onConfigurationChanged(Activity activity, Configuration newConfig){};
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){};
    public void onAppTerminate(){};
    public void onSaveInstanceState(Activity c, Bundle b){};
    public void onRestoreInstanceState(Activity c, Bundle b){};
    public void onNewIntent(Activity c, Intent i){};
    public void onRestart(Activity c){};
    public void onResume(Activity c){};
    public void onPause(Activity c){};
    public void onStop(Activity c){};
    public void onDestroy(Activity c){};
    public void onStart(Activity c){};

    /**
     * payInit and payIncomplete are empty by default, so on a channel that doesn't override them
     * they do nothing.
     */
    public void payInit(Activity context, HashMap<String, Object> params) {
    }

    public void payIncomplete(Activity context, HashMap<String, Object> params) {
    }

    public ChannelBeanList.ChannelBean getChannelBean(){
        return channelBean;
    }

    /**
     * Abstract, so every channel must implement it even if it has nothing to do.
     */
    abstract public void initEnter(Activity context, HashMap<String, Object> params);

    @Override
    public String toString() {
        // Prints "channelBean=null" while the field is unset.
        return "Channel{" +
                "channelBean=" + channelBean +
                '}';
    }
}

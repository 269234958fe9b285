/*
 * Singleton facade through which a game drives whichever channel SDK the application setup loaded.
 * initApplication (run from onAppAttachBaseContext) loads channel configuration and picks
 * mChannel. init() initializes that channel and sets mInitState, which gates most later calls
 * before they delegate to mChannel. Account results go from the channel to
 * mChannelAccountListener, then to AccountManager. AccountManager answers through
 * mAccountManagerListener, which turns codes into an event type and sends the game's
 * AccountCallBackLister a Gson JSON string. Payment first asks PurchaseManager for an order, then
 * hands the returned data to the channel.
 */
package soltetec.anysdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import soltetec.anysdk.api.account.AccountManager;
import soltetec.anysdk.api.account.bean.AccountBean;
import soltetec.anysdk.api.account.bean.AccountEventResultInfo;
import soltetec.anysdk.api.config.AnyConfig;
import soltetec.anysdk.api.listener.AccountCallBackLister;
import soltetec.anysdk.api.listener.ExitCallBackLister;
import soltetec.anysdk.api.listener.InitCallBackLister;
import soltetec.anysdk.api.listener.PurchaseCallBackListener;
import soltetec.anysdk.api.purchase.PurchaseManager;
import soltetec.anysdk.api.purchase.bean.PayParams;
import soltetec.anysdk.common.base.cache.BaseCache;
import soltetec.anysdk.common.base.cache.SharePreferencesCache;
import com.google.gson.Gson;
import soltetec.anysdk.common.base.utils.LogUtils;
import soltetec.anysdk.common.base.utils.ObjectUtils;
import soltetec.anysdk.common.channel.Channel;
import soltetec.anysdk.common.channel.ChannelManager;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 类描述：sdk对外API类
 */
public class DPSAPI {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Stored in BaseCache under "game_id" by initApplication, together with gamekey under
     * "game_key".
     */
    private final String gameid = "1111111111";
    private final String gamekey = "1111111111";

    /**
     * Set by init and onCreate; every call into the channel passes this activity.
     */
    private Activity mActivity;
    private Channel mChannel;
    private AccountCallBackLister mActivityAccountListener;
    /**
     * Set to true only in a channel init success callback and back to false on an init failure;
     * every read goes through getInitState.
     */
    private Boolean mInitState = false;
    /**
     * Overwritten on every mAccountManagerListener result, so it becomes null after a synthesized
     * failure whose map has no "accountBean".
     */
    private AccountBean loginInfo;

    /**
     * volatile so a thread passing the unlocked null check in getInstance sees a fully constructed
     * instance.
     */
    private volatile static DPSAPI INSTANCE = null;

    public static DPSAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (DPSAPI.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new DPSAPI();
                }
            }
        }
        return INSTANCE;
    }

    private DPSAPI() {

    }

    /**
     * 初始化application 在application中的attachBaseContext调用ChannelManager.init()，加载渠道类，读取渠道信息
     *
     * @param application
     * @param context
     * @param debug
     */
    public void initApplication(Application application, Context context, final boolean debug) {
        // BaseCache must be initialized before the puts, and ChannelManager must be initialized
        // and have loaded its channels before loadChannel and getChannel. mChannel stays null if
        // no channel is found, which init checks.
        LogUtils.setDebugLogModel(debug);
        BaseCache.init(application);
        BaseCache.getInstance().put("game_id", gameid);
        BaseCache.getInstance().put("game_key", gamekey);
        ChannelManager.init(context).loadAllChannels();
        ChannelManager.getInstance().loadChannel();
        new SharePreferencesCache(context).init();
        mChannel = ChannelManager.getInstance().getChannel();
    }

    /**
     * 初始化函数
     *
     * @param activity
     * @param anyAccountListener
     * @param initListener
     */
    public void init(Activity activity, AccountCallBackLister anyAccountListener, final InitCallBackLister initListener) {
        LogUtils.d(TAG, "初始化渠道接口");
        this.mActivity = activity;
        this.mActivityAccountListener = anyAccountListener;
        // With no channel loaded, init returns without calling initListener, so the caller gets no
        // callback at all.
        if (null == mChannel) {
            LogUtils.e(TAG, "没有读取到渠道类");
            return;
        }
        // mGlobalListener is handed to the channel for events it raises later on its own; the last
        // listener reports this init's outcome.
        mChannel.init(mActivity, null, mGlobalListener, new DPSCallBackListener() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                // Channel configuration is pushed into AnyConfig before the state flips to ready,
                // so pay can read the sdk id from AnyConfig. The SDK info entry "anyBaseUrl" must
                // be a String for the cast.
                String any_sdk_id = mChannel.getChannelBean().getAny_sdk_id();
                String any_app_id = mChannel.getChannelBean().getAny_app_id();
                String any_merchant_id = mChannel.getChannelBean().getAny_merchant_id();
                String anyBaseUrl = (String) mChannel.getChannelBean().getSDKInfo().get("anyBaseUrl");
                AnyConfig.initAnyInfo(any_sdk_id, any_app_id, any_merchant_id, anyBaseUrl);
                mInitState = true;
                initListener.onSuccess();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mInitState = false;
                initListener.onFailure(code, errorMsg);
            }
        });
        // Routes AccountManager's login, switch and logout results to mAccountManagerListener;
        // this registration happens on every init call.
        AccountManager.getInstance().setLoginCallBackLister(mAccountManagerListener);
    }

    /**
     * 初始化入口
     *
     * @param params
     */
    public void initEnter(HashMap<String, Object> params) {
        LogUtils.d(TAG, "initEnter");
        // initEnter does nothing before init except log.
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        mChannel.initEnter(mActivity, params);
    }


    /**
     * 用户登录，未初始化时先初始化再登录
     *
     * @param params 渠道需要登录前就确定的数据
     */
    public void login(final HashMap<String, Object> params) {
        LogUtils.d(TAG, "login");
        // Unlike the other gated calls, login initializes lazily using the same sequence as init,
        // then chains the channel login. This needs mChannel and mActivity to be set already. If
        // init fails, AccountOnFailCallBack(100, 1001) makes loginEventCallBack map 1001 to
        // eventType 1001, and the game receives cmd "login".
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            final InitCallBackLister initListener = new InitCallBackLister() {
                @Override
                public void onSuccess() {
                    mChannel.login(mActivity, params, mChannelAccountListener);
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    AccountOnFailCallBack(100, 1001, errorMsg);
                }
            };
            mChannel.init(mActivity, null, mGlobalListener, new DPSCallBackListener() {
                @Override
                public void onSuccess(HashMap<String, Object> data) {
                    String any_sdk_id = mChannel.getChannelBean().getAny_sdk_id();
                    String any_app_id = mChannel.getChannelBean().getAny_app_id();
                    String any_merchant_id = mChannel.getChannelBean().getAny_merchant_id();
                    String anyBaseUrl = (String) mChannel.getChannelBean().getSDKInfo().get("anyBaseUrl");
                    AnyConfig.initAnyInfo(any_sdk_id, any_app_id, any_merchant_id, anyBaseUrl);
                    mInitState = true;
                    initListener.onSuccess();
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    mInitState = false;
                    initListener.onFailure(code, errorMsg);
                }
            });
        } else {
            // Channel results arrive in mChannelAccountListener, which forwards them to
            // AccountManager.
            mChannel.login(mActivity, params, mChannelAccountListener);
        }

    }


    /**
     * 注销登录
     */
    public void logout() {
        LogUtils.d(TAG, "logout");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        // A caller who is not logged in gets event 103 with code 1005; logoutEventCallBack turns
        // that into eventType 1007 with cmd "logout".
        if (!AccountManager.getInstance().getLoginState()) {
            AccountOnFailCallBack(103, 1005, "account has not login");
            return;
        }
        // isSupport also checks init state; if the channel does not support the call, the only
        // feedback is a toast.
        if (isSupport(251)) {
            mChannel.logout(mActivity, mChannelAccountListener);
        } else {
            Toast.makeText(mActivity, "没有实现该方法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        LogUtils.d(TAG, "switchAccount");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        if (!AccountManager.getInstance().getLoginState()) {
            // Here event 101 with code 1005 reaches switchEventCallBack, which maps it to
            // eventType 1004.
            AccountOnFailCallBack(101, 1005, "account has not login");
            return;
        }
        if (isSupport(250)) {
            mChannel.switchAccount(mActivity, mChannelAccountListener);
        } else {
            Toast.makeText(mActivity, "没有实现该方法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否支持该方法
     *
     * @param methodSubID
     * @return
     */
    public boolean isSupport(int methodSubID) {
        // Returns false before init, so mChannel is not queried then.
        if (!getInitState()) {
            return false;
        }
        return mChannel.isSupport(methodSubID);
    }

    /**
     * 支付
     *
     * @param params                 订单信息
     * @param purchaseCallBackListen 支付事件回调
     */
    public void pay(PayParams params, final PurchaseCallBackListener purchaseCallBackListen) {
        // Before init the purchase listener gets no callback; once initialized but not logged in,
        // it gets failure code 1005.
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        if (!AccountManager.getInstance().getLoginState()) {
            purchaseCallBackListen.onFailure(1005, "account has not login");
            return;
        }
        // The order request holds the PayParams fields plus device id, sdk id, channel sub id and
        // the channel's extra info; keys with the same names in params are overwritten.
        HashMap<String, Object> map = ObjectUtils.objectToMap(params);
        map.put("devid", AnyConfig.getUniquePsuedoID());
        map.put("sdk_id", AnyConfig.getAny_sdk_id());
        map.put("channel", mChannel.getSDKSubID());
        map.put("unUsualInfo", mChannel.unUsualInfo());

        PurchaseManager.getInstance().createOrderId(mActivity, map, new DPSCallBackListener() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                // onOrderId receives the server's trade number for the order.
                purchaseCallBackListen.onOrderId((String) data.get("tradeNo"));
                // The channel pays with the map returned by order creation, not with the original
                // PayParams.
                mChannel.pay(mActivity, data, new DPSCallBackListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> data) {
                        purchaseCallBackListen.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        purchaseCallBackListen.onFailure(code, errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The failure code passes through unchanged, but the message is replaced with
                // fixed text.
                purchaseCallBackListen.onFailure(code, "create orderId fail");
            }
        });
    }

    /**
     * 数据上报
     *
     * @param params
     */
    public void reportData(HashMap<String, Object> params) {
        LogUtils.d(TAG, "reportData");
        // The channel registered under this fixed key gets the report whatever the init state; the
        // active channel gets it only after init.
        Channel channelCT = ChannelManager.getInstance().getChannel("strawberry_cloud");
        if (null != channelCT) {
            channelCT.reportData(mActivity, params);
        }
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        LogUtils.d(TAG, params);
        mChannel.reportData(mActivity, params);

    }

    /**
     * payInit，支付初始化
     *
     * @param params
     */
    public void payInit(HashMap<String, Object> params) {
        LogUtils.d(TAG, "payInit");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        LogUtils.d(TAG, params);
        mChannel.payInit(mActivity, params);
    }

    /**
     * 未完成支付处理
     *
     * @param params
     */
    public void payIncomplete(HashMap<String, Object> params) {
        LogUtils.d(TAG, "payIncomplete");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        mChannel.payIncomplete(mActivity, params);
    }

    /**
     * 账号处理回调
     */
    private DPSCallBackListener mChannelAccountListener = new DPSCallBackListener() {
        @Override
        public void onSuccess(HashMap<String, Object> data) {
            LogUtils.debug_d(TAG, mChannel.getClass().getSimpleName() + " = " + data.toString());
            int oauthType = (int) data.get("PARAMS_OAUTH_TYPE");
            if (100 == oauthType) {
                AccountManager.getInstance().login(mActivity, data);
            } else if (101 == oauthType) {
                AccountManager.getInstance().switchAccount(mActivity, data);
            } else if (103 == oauthType) {
                AccountManager.getInstance().logout(mActivity);
            }
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            LogUtils.debug_d(TAG, mChannel.getClass().getSimpleName() + errorMsg);
            // Maps channel error codes to (event, code) pairs for the game, for example 1504 →
            // AccountOnFailCallBack(101, 1002) → switchEventCallBack → eventType 1005. Codes not
            // listed are dropped silently.
            switch (code) {
                case 1014:
                    AccountOnFailCallBack(153, 1014, errorMsg);
                    break;
                case 1016:
                    AccountOnFailCallBack(153, 1016, errorMsg);
                    break;
                case 1501:
                    AccountOnFailCallBack(100, 1001, errorMsg);
                    break;
                case 1502:
                    AccountOnFailCallBack(100, 1002, errorMsg);
                    break;
                case 1503:
                    AccountOnFailCallBack(101, 1001, errorMsg);
                    break;
                case 1504:
                    AccountOnFailCallBack(101, 1002, errorMsg);
                    break;
                case 1505:
                    AccountOnFailCallBack(103, 1001, errorMsg);
                    break;
                case 1506:
                    AccountOnFailCallBack(103, 1002, errorMsg);
                    break;
            }
        }
    };

    /**
     * 账号登录， 切换，注销 成功或者失败的回调
     */
    private DPSCallBackListener mAccountManagerListener = new DPSCallBackListener() {
        @Override
        public void onSuccess(HashMap<String, Object> data) {
            int event = (int) data.get("event");
            int code = (int) data.get("code");
            //切换账号和登录成功需要返回account字段等账号信息
            loginInfo = (AccountBean) data.get("accountBean");
            String msg = (String) data.get("msg");
            switch (event) {
                case 101:
                    switchEventCallBack(code, loginInfo, msg);
                    break;
                case 100:
                    loginEventCallBack(code, loginInfo, msg);
                    break;
                case 103:
                    logoutEventCallBack(code, msg);
                    break;
                case 153:
                    // Uses the code as both eventType and statusCode; for example channel failure
                    // 1014 becomes event 153 and then JSON with cmd "payIncomplete", eventType
                    // 1014 and statusCode 1014.
                    accountCallBack("payIncomplete", code, code, msg, null);
                    break;
                default:
                    break;
            }
        }

        // AccountManager failures reach the game only in the form of onSuccess maps, so this
        // method has nothing to do.
        @Override
        public void onFailure(int code, String errorMsg) {

        }
    };

    /**
     * 渠道全局事件回调
     */
    private DPSCallBackListener mGlobalListener = new DPSCallBackListener() {
        @Override
        public void onSuccess(HashMap<String, Object> data) {
            if (data == null) return;
            int oauthType = (int) data.get("PARAMS_OAUTH_TYPE");
            if (oauthType == 0) {
                return;
            }
            switch (oauthType) {
                default:
                    break;
                case 100:
                case 101:
                case 103:
                    mChannelAccountListener.onSuccess(data);
                    break;
                case 102:
                    // These puts write into the map the channel passed in, then the whole map,
                    // channel keys included, is serialized.
                    data.put("cmd", "showBindPhone");
                    data.put("eventType", 1021);
                    String result = new Gson().toJson(data);
                    if (null != mActivityAccountListener) {
                        mActivityAccountListener.onAccountEventCallBack(result);
                    }
                    break;
                case 152:
                    // Unlike 102 and 153, no eventType is added for payInit.
                    data.put("cmd", "payInit");
                    String resultPayInit = new Gson().toJson(data);
                    if (null != mActivityAccountListener) {
                        mActivityAccountListener.onAccountEventCallBack(resultPayInit);
                    }
                    break;
                case 153:
                    data.put("cmd", "payIncomplete");
                    data.put("eventType", 1015);
                    String resultPayIncomplete = new Gson().toJson(data);
                    if (null != mActivityAccountListener) {
                        mActivityAccountListener.onAccountEventCallBack(resultPayIncomplete);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            mChannelAccountListener.onFailure(code, errorMsg);
        }
    };


    /**
     * 登录结果回调处理
     *
     * @param statusCode
     * @param bean
     * @param msg
     */
    private void loginEventCallBack(int statusCode, AccountBean bean, String msg) {
        // Login mapping: 1000 → 1000, 1002 → 1002, and any other status → 1001; for example
        // statusCode 1005 gives eventType 1001.
        int eventType = 1000;
        if (1000 == statusCode) {
            eventType = 1000;
        } else if (1002 == statusCode) {
            eventType = 1002;
        } else {
            eventType = 1001;
        }
        accountCallBack("login", eventType, statusCode, msg, bean);
    }

    /**
     * 切换账号结果回调处理
     *
     * @param statusCode
     * @param bean
     * @param msg
     */
    private void switchEventCallBack(int statusCode, AccountBean bean, String msg) {
        // Switch mapping: 1000 → 1003, 1002 → 1005, and any other status → 1004.
        int eventType = 1003;
        if (1000 == statusCode) {
            eventType = 1003;
        } else if (1002 == statusCode) {
            eventType = 1005;
        } else {
            eventType = 1004;
        }
        accountCallBack("switchAccount", eventType, statusCode, msg, bean);
    }

    /**
     * 退出登录结果回调处理
     *
     * @param statusCode
     * @param msg
     */
    private void logoutEventCallBack(int statusCode, String msg) {
        // Logout mapping: 1000 → 1006, 1002 → 1008, and any other status → 1007; no player bean is
        // sent.
        int eventType = 1006;
        if (1000 == statusCode) {
            eventType = 1006;
        } else if (1002 == statusCode) {
            eventType = 1008;
        } else {
            eventType = 1007;
        }
        accountCallBack("logout", eventType, statusCode, msg, null);
    }

    /**
     * 账号结果回调
     *
     * @param cmd
     * @param eventType
     * @param statusCode
     * @param msg
     * @param bean
     */
    private void accountCallBack(String cmd, int eventType, int statusCode, String msg, AccountBean bean) {
        // playerInfo is never null in the JSON: when no bean is given, an empty AccountBean is
        // used. The result is dropped if the game registered no account listener.
        AccountEventResultInfo accountBean = new AccountEventResultInfo();
        accountBean.setEventType(eventType);
        accountBean.setStatusCode(statusCode);
        accountBean.setMsg(msg);
        accountBean.setCmd(cmd);
        if (null != bean) {
            accountBean.setPlayerInfo(bean);
        } else {
            accountBean.setPlayerInfo(new AccountBean());
        }
        String result = new Gson().toJson(accountBean);
        if (null != mActivityAccountListener) {
            mActivityAccountListener.onAccountEventCallBack(result);
        }
    }

    /**
     * 返回是否已经初始化
     *
     * @return
     */
    public boolean getInitState() {
        return mInitState;
    }

    /**
     * 获取渠道ID
     *
     * @return
     */
    public String getChannelID() {
        // Needs only the application setup to have found a channel, not init; returns "" when
        // there is none.
        if (null != mChannel) {
            return mChannel.getChannelID();
        } else {
            return "";
        }
    }

    /**
     * 获取子渠道ID方法
     *
     * @return
     */
    public String getChildChannelID() {
        // Unlike getChannelID, this one requires init and otherwise returns "".
        if (!getInitState()) {
            return "";
        }
        return mChannel.getChannelID();
    }

    /**
     * 获取游戏设备ID，返回所使用渠道的游戏设备ID
     *
     * @return
     */
    public String getDeviceID() {
        if (!getInitState()) {
            return "";
        }
        return mChannel.getDeviceID();
    }

    /**
     * 获取渠道（游戏）ID
     *
     * @return
     */
    public int getGameId() {
        // Returns 0 before init, as getPlayerId does.
        if (!getInitState()) {
            return 0;
        }
        return mChannel.getGameId();
    }


    /**
     * 获取玩家ID
     *
     * @return
     */
    public int getPlayerId() {
        if (!getInitState()) {
            return 0;
        }
        return mChannel.getPlayerId();
    }


    /**
     * 获取SDK上线信息
     *
     * @return
     */
    public String getSdkSource() {
        if (null != mChannel) {
            return mChannel.getSdkSource();
        } else {
            return "";
        }
    }

    /**
     * 反射方法,接口扩展
     */
    public void exturnFunction(String methodName, HashMap<String, Object> params, final DPSCallBackListener listener) {
        // Looks up a public method, inherited ones included, with exactly the signature (Activity,
        // HashMap, DPSCallBackListener). The fixed-key channel is tried first whatever the init
        // state, then mChannel after init, so one listener can be invoked by both. Any exception,
        // such as a missing method or a throw inside it, is printed, and the remaining call is
        // skipped.
        LogUtils.d(TAG, "exturnFunction");
        try {
            Channel channelCT = ChannelManager.getInstance().getChannel("strawberry_cloud");
            if (null != channelCT) {
                Class<?> mChannelClass = channelCT.getClass();
                Method method = mChannelClass.getMethod(methodName, Activity.class, HashMap.class, DPSCallBackListener.class);
                method.invoke(channelCT, mActivity, params, listener);
            }
            if (!getInitState()) {
                LogUtils.d(TAG, "请先初始化");
                return;
            }
            Class<?> mChannelClass = mChannel.getClass();
            Method method = mChannelClass.getMethod(methodName, Activity.class, HashMap.class, DPSCallBackListener.class);
            method.invoke(mChannel, mActivity, params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名认证
     */
    public void checkRealNameAuth() {
        LogUtils.d(TAG, "checkRealNameAuth");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        if (isSupport(254)) {
            mChannel.checkRealNameAuth(mActivity, null);
        } else {
            Toast.makeText(mActivity, "没有实现该方法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 退出游戏
     */
    public void exit(final ExitCallBackLister exitCallBackLister) {
        LogUtils.d(TAG, "exit");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        mChannel.exit(mActivity, new DPSCallBackListener() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                exitCallBackLister.onExitDialogSuccess();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Code 1002 means cancel; every other failure code, 1007 included, results in
                // onNotExitDialog.
                if (code == 1002) {
                    exitCallBackLister.onExitDialogCancel();
                } else if (code == 1007) {
                    exitCallBackLister.onNotExitDialog();
                } else {
                    exitCallBackLister.onNotExitDialog();
                }
            }
        });
    }

    /**
     * 绑定手机的方法
     */
    public void showBindPhone() {
        LogUtils.d(TAG, "payIncomplete");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        // A caller who is not logged in gets event 103 with code 1005, so the game receives cmd
        // "logout" with eventType 1007.
        if (!AccountManager.getInstance().getLoginState()) {
            AccountOnFailCallBack(103, 1005, "account has not login");
            return;
        }
        if (isSupport(102)) {
            mChannel.showBindPhone(mActivity);
        } else {
            Toast.makeText(mActivity, "没有实现该方法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示悬浮框
     */
    public void showFloatView() {
        LogUtils.d(TAG, "showFloatView");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        if (isSupport(252)) {
            mChannel.showFloatView(mActivity);
        } else {
            Toast.makeText(mActivity, "没有实现该方法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 隐藏悬浮框
     */
    public void hideFloatView() {
        LogUtils.d(TAG, "hideFloatView");
        if (!getInitState()) {
            LogUtils.d(TAG, "请先初始化");
            return;
        }
        if (isSupport(253)) {
            mChannel.hideFloatView(mActivity);
        } else {
            Toast.makeText(mActivity, "没有实现该方法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a result shaped like AccountManager's and feeds it to
     * mAccountManagerListener.onSuccess, so the same event-type translation applies; the code
     * becomes the statusCode.
     */
    private void AccountOnFailCallBack(int fun, int code, String msg) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("event", fun);
        data.put("code", code);
        data.put("msg", msg);
        mAccountManagerListener.onSuccess(data);
    }


    /**
     * 生命周期开始
     *
     * @param activity
     * @param savedInstanceState
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // onCreate stores the activity and forwards as soon as a channel is loaded, even before
        // init; the later Activity hooks forward only after init.
        this.mActivity = activity;
        LogUtils.d(TAG, "onCreate");
        if (null != mChannel) {
            mChannel.onCreate(this.mActivity, savedInstanceState);
        }
    }

    public void onStart() {
        LogUtils.d(TAG, "onStart");
        // Before init, lifecycle events are not forwarded to the channel.
        if (getInitState()) {
            mChannel.onStart(mActivity);
        }
    }

    public void onRestart() {
        LogUtils.d(TAG, "onDestroy");
        if (getInitState()) {
            mChannel.onRestart(mActivity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(TAG, "onRequestPermissionsResult");
        if (getInitState()) {
            mChannel.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        LogUtils.d(TAG, "onResume");
        if (getInitState()) {
            mChannel.onResume(mActivity);
        }
    }

    public void onPause() {
        LogUtils.d(TAG, "onPause");
        if (getInitState()) {
            mChannel.onPause(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult");
        if (getInitState()) {
            mChannel.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "onConfigurationChanged");
        if (getInitState()) {
            mChannel.onConfigurationChanged(mActivity, newConfig);
        }
    }

    public void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
        if (getInitState()) {
            mChannel.onNewIntent(mActivity, intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtils.d(TAG, "onConfigurationChanged");
        if (getInitState()) {
            mChannel.onSaveInstanceState(mActivity, outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onConfigurationChanged");
        if (getInitState()) {
            mChannel.onRestoreInstanceState(mActivity, savedInstanceState);
        }
    }

    public void onStop() {
        LogUtils.d(TAG, "onStop");
        if (getInitState()) {
            mChannel.onStop(mActivity);
        }
    }

    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        if (getInitState()) {
            mChannel.onDestroy(mActivity);
        }
    }

    /**
     * 生命周期回调
     *
     * @param context
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // Order: channel loading with debug logging on, then MultiDex.install, then the channel's
        // own attach hook, which needs mChannel already set.
        initApplication(application, context, true);
        MultiDex.install(context);
        if (null != mChannel) {
            mChannel.onAppAttachBaseContext(application, context);
        }
    }

    public void onAppCreate(Application context) {
        // The application-level hooks need only a loaded channel, not a completed init.
        if (null != mChannel) {
            mChannel.onAppCreate(context);
        }
    }

    public void onAppTerminate() {
        if (null != mChannel) {
            mChannel.onAppTerminate();
        }
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        if (null != mChannel) {
            mChannel.onAppConfigurationChanged(newConfig);
        }
    }

}

/*
 * Holds the single in-process login session and reports each change to one registered listener.
 * login and switchAccount build an AccountBean from a string map plus the AnyConfig ids and pass
 * it to the inner result callback. That callback stores the bean, copies uid, name, token and the
 * login flag into BaseCache, and reports the result; logout clears both. Every report reaches the
 * listener's onSuccess as a map with event, code, accountBean and msg: event 100 is login, 101 is
 * switch and 103 is logout, and code 1000 marks success.
 */
package soltetec.anysdk.api.account;

import android.app.Activity;
import android.text.TextUtils;

import soltetec.anysdk.api.account.bean.AccountBean;
import soltetec.anysdk.api.account.bean.AccountBeanCallBackListener;
import soltetec.anysdk.api.config.AnyConfig;
import soltetec.anysdk.common.base.cache.BaseCache;
import soltetec.anysdk.common.base.utils.LogUtils;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import java.util.HashMap;

public class AccountManager {
    public static final String TAG = "AccountManager";
    private Activity mActivity;
    private AccountBean mLoginInfo;
    private DPSCallBackListener mAccountManagerListener;
    /**
     * Decides which event number the result callback reports. switchAccount sets it; logout and a
     * successful result clear it, but a failure leaves it set.
     */
    private boolean isSwitchAccount = false;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile AccountManager INSTANCE;

    private AccountManager() {
    }

    /**
     * Result handler for login and switchAccount, which call its onSuccess directly on the
     * caller's thread.
     */
    private AccountBeanCallBackListener mAnyLoginCallBack = new AccountBeanCallBackListener() {
        @Override
        public void onFailure(int code, String message) {
            mLoginInfo = null;
            // During a switch, failure code 1002 is reported as a logout (event 103, code 1000),
            // and any other code keeps its own value under event 101. Outside a switch, the
            // failure goes out as event 100.
            if (isSwitchAccount) { //切换账号返回
                if (code == 1002) {   //登出
                    CallBackToProject(103, 1000, null, "user logout success");
                } else {
                    CallBackToProject(101, code, null, message);
                }
            } else {              //普通登陆返回
                CallBackToProject(100, code, null, message);
            }
        }

        @Override
        public void onSuccess(AccountBean accountBean) {
            LogUtils.d(TAG, "loginInfo：uid=" + accountBean.getUid() + ", username=" + accountBean.getUsername());
            // mLoginInfo must be set before setLoginSuccess runs, because that method stores
            // is_login from getLoginState, which reads this field.
            mLoginInfo = accountBean;
            setLoginSuccess(accountBean);
            if (isSwitchAccount) {
                CallBackToProject(101, 1000, accountBean, "user switchAccount success");
                // Cleared only after the report, so the report above still carries event 101.
                isSwitchAccount = false;
            } else {
                CallBackToProject(100, 1000, accountBean, "user login success");
            }
        }
    };

    /**
     * Failures are delivered through the listener's onSuccess too, and receivers tell them apart
     * by the code entry. With no listener set, the map is built and then discarded.
     */
    private void CallBackToProject(int event, int code, AccountBean accountBean, String msg) {
        HashMap<String, Object> loginCallBackMap = new HashMap<>();
        loginCallBackMap.put("event", event);
        loginCallBackMap.put("code", code);
        loginCallBackMap.put("accountBean", accountBean);
        loginCallBackMap.put("msg", msg);
        if (mAccountManagerListener != null) {
            mAccountManagerListener.onSuccess(loginCallBackMap);
        }
    }

    /**
     * 清除登录信息
     */
    private void clearLoginInfo(Activity activity) {
        mLoginInfo = null;
        //存储用户数据缓存
        BaseCache.getInstance().put("player_id", "");
        BaseCache.getInstance().put("player_name", "");
        BaseCache.getInstance().put("player_token", "");
        // mLoginInfo is already null at this point, so is_login is always stored as false here.
        BaseCache.getInstance().put("is_login", getLoginState());
    }


    /**
     * 获取本类实例
     *
     * @return AccountManager
     */
    public static AccountManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (AccountManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManager();
                }
            }

        }
        return INSTANCE;
    }

    /**
     * 设置用户数据缓存
     *
     * @param loginInfo 登录信息
     */
    private void setLoginSuccess(AccountBean loginInfo) {
        // A null bean leaves the cache untouched.
        if (loginInfo != null) {
            //存储用户数据缓存
            BaseCache.getInstance().put("player_id", loginInfo.getUid());
            BaseCache.getInstance().put("player_name", loginInfo.getUsername());
            BaseCache.getInstance().put("player_token", loginInfo.getToken());
            BaseCache.getInstance().put("is_login", getLoginState());
        }

    }

    /**
     * 获取用户登录状态
     *
     * @return true/false
     */
    public boolean getLoginState() {
        // login and switchAccount always set this flag to true, so false means there is no current
        // session.
        if (mLoginInfo != null) {
            return mLoginInfo.isLoginState();
        } else {
            return false;
        }
    }


    /**
     * 登录
     */
    public void login(final Activity activity, HashMap<String, Object> loginData) {
        mActivity = activity;
        // Each map value is cast to String, so a non-String entry throws ClassCastException; an
        // absent key just leaves that field null.
        AccountBean loginInfo = new AccountBean();
        loginInfo.setLoginState(true);
        loginInfo.setToken((String) loginData.get("token"));
        loginInfo.setUid((String) loginData.get("uid"));
        loginInfo.setUsername((String) loginData.get("username"));
        // loginType is optional. A null or empty value keeps the default 0, "2" becomes 2, and a
        // non-numeric string throws NumberFormatException.
        if (!TextUtils.isEmpty((String) loginData.get("loginType"))) {
            loginInfo.setLoginType(Integer.parseInt((String) loginData.get("loginType")));
        }

        loginInfo.setSdk_id(AnyConfig.getAny_sdk_id());
        loginInfo.setApp_id(AnyConfig.getAny_app_id());
        loginInfo.setMerchant_id(AnyConfig.getAny_merchant_id());

        loginInfo.setUa((String) loginData.get("ua"));
        loginInfo.setClient_app_id((String) loginData.get("client_app_id"));
        loginInfo.setExtension_info((String) loginData.get("extension_info"));
        loginInfo.setChannel((String) loginData.get("channel"));
        loginInfo.setPackageChannel((String) loginData.get("packageChannel"));

        // No request is made here: the bean is accepted as a successful login at once, so a
        // registered listener hears event 100 before this method returns.
        mAnyLoginCallBack.onSuccess(loginInfo);
    }

    /**
     * 登出
     */
    public void logout(final Activity activity) {
        mActivity = activity;

        mLoginInfo = null;
        // Clearing the flag here stops a switch that failed earlier from making the next login
        // report as event 101.
        isSwitchAccount = false;
        clearLoginInfo(activity);
        CallBackToProject(103, 1000, null, "user logout success");
    }

    /**
     * 登录事件回调
     */
    public void setLoginCallBackLister(DPSCallBackListener mAccountManagerListener) {
        this.mAccountManagerListener = mAccountManagerListener;
    }

    /**
     * 切换账号
     */
    public void switchAccount(final Activity activity, HashMap<String, Object> loginData) {
        mActivity = activity;

        mLoginInfo = null;
        // The old session and cache are wiped first, and the flag is set so that onSuccess reports
        // event 101 and then clears it.
        isSwitchAccount = true;
        clearLoginInfo(activity);
        AccountBean loginInfo = new AccountBean();
        loginInfo.setLoginState(true);
        loginInfo.setToken((String) loginData.get("token"));
        loginInfo.setUid((String) loginData.get("uid"));
        loginInfo.setUsername((String) loginData.get("username"));
        if (!TextUtils.isEmpty((String) loginData.get("loginType"))) {
            loginInfo.setLoginType(Integer.parseInt((String) loginData.get("loginType")));
        }

        loginInfo.setSdk_id(AnyConfig.getAny_sdk_id());
        loginInfo.setApp_id(AnyConfig.getAny_app_id());
        loginInfo.setMerchant_id(AnyConfig.getAny_merchant_id());


        loginInfo.setUa((String) loginData.get("ua"));
        loginInfo.setClient_app_id((String) loginData.get("client_app_id"));
        loginInfo.setExtension_info((String) loginData.get("extension_info"));

        mAnyLoginCallBack.onSuccess(loginInfo);
    }


}

/*
 * A plain data holder for one login session: uid, name, token, login type and state, the sdk, app
 * and merchant ids, and client fields such as ua and channel. AccountManager fills it through the
 * setters and keeps it as the current session, while toParams and toString each expose only part
 * of it.
 */
package soltetec.anysdk.api.account.bean;

import java.util.HashMap;

/**
 * 登录账户
 */
public class AccountBean {
    private String token;
    private String uid;
    private String username;
    private String packageChannel;//分包标识
    private String channel;//渠道
    /**
     * 登录方式
     */
    private int loginType = 0;
    /**
     * 登录状态
     */
    private boolean loginState;

    /**
     * AccountManager takes these three ids from AnyConfig, not from the caller's login data.
     */
    private String merchant_id;
    private String app_id;
    private String sdk_id;
    private String ua;
    private String client_app_id;
    private String extension_info;

    public String getApp_id() {
        return app_id;
    }

    public String getChannel() {
        return channel;
    }

    public String getClient_app_id() {
        return client_app_id;
    }

    public String getExtension_info() {
        return extension_info;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public String getToken() {
        return token;
    }

    public String getUa() {
        return ua;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * AccountManager.getLoginState reads this flag. It stays false, the Java default, until
     * setLoginState(true) is called.
     */
    public boolean isLoginState() {
        return loginState;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient_app_id(String client_app_id) {
        this.client_app_id = client_app_id;
    }

    public void setExtension_info(String extension_info) {
        this.extension_info = extension_info;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds a new eight-entry map and leaves out loginType, loginState, ua, client_app_id and
     * extension_info. Unset fields are stored as null values.
     */
    public HashMap<String, Object> toParams() {
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("uid", uid);
        mHashMap.put("username", username);
        mHashMap.put("token", token);

        mHashMap.put("app_id", app_id);
        mHashMap.put("sdk_id", sdk_id);
        mHashMap.put("merchant_id", merchant_id);
        mHashMap.put("channel", channel);
        mHashMap.put("packageChannel", packageChannel);

        return mHashMap;
    }

    @Override
    public String toString() {
        // Prints only uid, username and token, under the labels userID, userName and userToken; a
        // null field prints as null.
        return "AccountBean {" +
                "userID=" + uid +
                ", " + "userName=" + username +
                ", " + "userToken=" + token +
                '}';
    }
}

/*
 * Bean of SDK settings held in public fields with defaults, some of them with getters and setters.
 * inflactBean returns a new bean with only those defaults when given Properties. When prop is
 * null, it logs through SolteTecCore.sendLog and returns null. It reads neither the Properties
 * entries nor the Context.
 */
package com.soltetec.mambasdk.api;

import android.content.Context;

import com.soltetec.mambasdk.core.SolteTecCore;

import java.util.Properties;

public class InitBean {
    public int debug;
    public int usesdk = 0;
    public String appkey = "";
    public String appid = "";
    /**
     * Unlike appkey and appid, this field has no default and stays null until it is set.
     */
    public String merchantId;
    public String refer = "";

    public String wxAppid;
    public String wxAppkey;
    public int isTencentPayTest;
    public String rate;
    public int landScape;

    public int isFixed;

    public static InitBean inflactBean(Context context, Properties prop) {
        InitBean bean = null;
        // Callers must check the result for null, which comes back whenever prop is null.
        if (prop != null) {
            bean = new InitBean();
        } else {
            SolteTecCore.sendLog("prop配置文件为null");
        }
        return bean;
    }


    public int getDebug() {
        return debug;
    }

    public int getUsesdk() {
        return usesdk;
    }


    public void setUsesdk(int usesdk) {
        this.usesdk = usesdk;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String paykey;
    public String payid;
    public String gameId;
    public String serverId;
    public String channel;
    /**
     * Defaults are isSplashShow 0, useDPSExit 1 and usePlatformExit 0; useDPSExit has no accessor
     * here, so it is read or written only as a field.
     */
    public int isSplashShow = 0;
    public int useDPSExit = 1;
    public int usePlatformExit = 0;

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public String gameName;
    public int testTag;

}

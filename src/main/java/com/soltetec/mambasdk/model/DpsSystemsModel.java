/*
 * Init settings: Google login client key and secret, a store key, the debug switch and two numeric
 * ids. RetrofitHelper reads isDebug to choose between DpsUrl.debug and DpsUrl.base.
 */
package com.soltetec.mambasdk.model;

/**
 * Settings given to SolteTecCore.init: the Google login client, the store key, the debug switch
 * and the game and merchant ids.
 */
public class DpsSystemsModel {
    private String googleloginkey;
    private String googleloginsecret;
    private String payBase64key;
    /**
     * When true, getServer uses DpsUrl.debug instead of DpsUrl.base.
     */
    private boolean debug;
    /**
     * app_id and merchant_id have no setters and are boxed, so they stay null unless filled from
     * outside; unboxing a null one to int throws NullPointerException.
     */
    private Integer app_id;
    private Integer merchant_id;

    public String getGoogleloginkey() {
        return googleloginkey;
    }

    public void setGoogleloginkey(String googleloginkey) {
        this.googleloginkey = googleloginkey;
    }

    public String getGoogleloginsecret() {
        return googleloginsecret;
    }

    public void setGoogleloginsecret(String googleloginsecret) {
        this.googleloginsecret = googleloginsecret;
    }

    public String getPayBase64key() {
        return payBase64key;
    }

    public void setPayBase64key(String payBase64key) {
        this.payBase64key = payBase64key;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Integer getApp_id() {
        return app_id;
    }

    public Integer getMerchant_id() {
        return merchant_id;
    }
}

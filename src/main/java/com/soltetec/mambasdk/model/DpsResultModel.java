/*
 * Result holder: a numeric code, a message, the login token, uid and login way, and a product map
 * that stays null until setProductlist is called.
 */
package com.soltetec.mambasdk.model;

import java.util.HashMap;

/**
 * What SolteTecCore answers its callers: a result code and message, the login's token, uid and
 * login way, and the store's products after payinit.
 */
public class DpsResultModel {
    /**
     * Holds 0 until it is set.
     */
    private int resultcode;
    private String msg;
    private String token;
    private String uid;
    private String loginWay;
    /**
     * Values are plain Objects, so readers must cast each entry themselves.
     */
    private HashMap<String, Object> productlist;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public HashMap<String, Object> getProductlist() {
        return productlist;
    }

    public void setProductlist(HashMap<String, Object> productlist) {
        this.productlist = productlist;
    }
}

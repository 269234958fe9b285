/*
 * Holds one account's saved login data: the account name, password, uid, nickname, login way,
 * login ticket, last login time and a map of sub-accounts. DpsUserInfoStorageModel keys both its
 * order list and its map by the uid from getMainUserId, so two models with the same uid replace
 * each other there. clone gives an independent copy, which DpsUserInfoManager hands out from its
 * lookups so callers do not hold the cached instance.
 */
package com.soltetec.mambasdk.userinfo;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Dps 登陆返回用户数据结构
 *
 */
public class DpsUserModel {

    private String userAccount;
    private String loginWay;
    private String userPassword;
    /**
     * Key under which the storage model files this account; DpsUserInfoManager also stores the
     * login token here for password logins.
     */
    private String mainUserId;
    private String nickName;

    /**
     * Text form of a time; DpsUserInfoManager writes it as whole seconds.
     */
    private String lastLoginTime;
    private String loginTicket;
    /**
     * Created empty in the constructor, so it is non-null for any model built through it.
     */
    private Map<String,String> subAccountMap;


    public DpsUserModel() {
        subAccountMap = new HashMap<>();
    }


    @SerializedName("username")
    public String getUserAccount() {
        return userAccount;
    }

    @SerializedName("username")
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    @SerializedName("uid")
    public String getMainUserId() {
        return mainUserId;
    }

    @SerializedName("uid")
    public void setMainUserId(String userMainId) {
        this.mainUserId = userMainId;
    }

    /**
     * Package-private and returns the live map, which lets mergeOldUserModel add entries in place.
     */
    Map<String, String> getSubAccountMap() {
        return subAccountMap;
    }

    /**
     * Only clone calls this, to give the copy its own map.
     */
    private void setSubAccountMap(Map<String, String> subAccountMap) {
        this.subAccountMap = subAccountMap;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @SerializedName("access_token")
    public String getLoginTicket() {
        return loginTicket;
    }

    @SerializedName("access_token")
    public void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    @SerializedName("timestamp")
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    @SerializedName("timestamp")
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public String toString() {
        return "DpsUserModel{" +
                "userAccount='" + userAccount + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", mainUserId='" + mainUserId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", loginTicket='" + loginTicket + '\'' +
                ", loginWay=" + loginWay +
                ", lastLoginTime='" + lastLoginTime+'\'' +
                ", subAccountMap=" + subAccountMap +
                '}';
    }

    @Override
    public DpsUserModel clone() {
        DpsUserModel userModel = new DpsUserModel();
        userModel.setUserPassword(getUserPassword());
        userModel.setUserAccount(getUserAccount());
        userModel.setNickName(getNickName());
        userModel.setMainUserId(getMainUserId());
        userModel.setSubAccountMap(new HashMap<>(getSubAccountMap()));
        userModel.setLoginTicket(getLoginTicket());
        userModel.setLoginWay(getLoginWay());
        userModel.setLastLoginTime(getLastLoginTime());

        return userModel;
    }



}

/*
 * Shared constants: preference keys and MagicCrypt settings used by DpsUserInfoManager, agreement
 * result codes, request field names and login-way tags.
 */
package com.soltetec.mambasdk.utils;

/**
 * 常量类
 *
 */
public class DpsConstantsUtil {

    /**
     * Preference key for the encrypted account list; JSON_USER_INFO is the key for the encrypted
     * raw user-info string.
     */
    public static final String JSON_INFO = "info";
    public static final String JSON_USER_INFO = "userinfo";
    public static final String JSON_CRYPTOKEY_VALUE = "YOUR_CRYPTO_KEY";
    /**
     * Passed to MagicCrypt as its key bit length, together with the key and IV constants beside
     * it.
     */
    public static final int    JSON_BIT_VALUE = 256;
    public static final String JSON_INIT_VECTOR_VALUE = "YOUR_INIT_VECTOR";

    public static final  int REGIST_PACT_AGREE_CODE = 1;
    public static final  int REGIST_PACT_DISAGREE_CODE = 2;
    
    public static final String PRODUCT = "prodect";
    public static final String USERNAME = "username";
    public static final String PASSWROD = "password";
    public static final String TOKEN = "token";
    public static final String LOGINWAY = "loginway";

    public static final String USERALIAS = "useralias";
    public static final String LOGINFACEBOOK  = "facebook_login";
    public static final String LOGINGOOGLE = "google_login";
    /**
     * Login-way tag that DpsUserInfoManager sets on accounts saved after a password login.
     */
    public static final String LOGINMAMBA = "mamba_login";
}

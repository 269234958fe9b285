/*
 * Holds device description strings, the server base URLs and the relative request paths used by
 * the SDK's network calls.
 */
package com.soltetec.mambasdk.netmanager;

import android.os.Build;

public class DpsUrl {

    public final static String model = Build.MODEL;
    /**
     * over is "android+" followed by the OS release string, so release 13 gives "android+13".
     */
    public final static String over = "android+" + android.os.Build.VERSION.RELEASE;

    /**
     * The URL and path fields are not final and can be reassigned at runtime, unlike model and
     * over.
     */
    public static String debug = "https://staging-shop.example/api/";
    public static String base = "https://shop.example/api/";

    public static String payBase = "https://pay.example/";
    public static String paydebug = "https://paytest.example/";
    /**
     * googleToken and googleVerify are complete URLs rather than paths to join with a base.
     */
    public static String googleToken = "https://www.googleapis.com/oauth2/v4/token";
    public static String googleVerify = "https://sdk-api.example/any/tw_google_verify";


    public static String initPath = "sdk/init/";
    public static String sendsmsPath = "sdk/sendsms/";
    public static String registPath = "member/register/";
    public static String resetPath = "sdk/resetpwd/";
    public static String loginPath = "member/get_token/";
    public static String loginPath_facebook = "member/facebook_login/";
    public static String loginPath_google = "member/google_login/";
    public static String logoutPath = "sdk/logout/";
    /**
     * addrole has no trailing slash, unlike the other paths.
     */
    public static String addrole = "game/add_role";
    public static String payPath = "sdk/api/pay/";
    public static String paycheckPath = "sdk/api/query/";


}

/*
 * Holds the active channel's server ids and base URL in static fields that initAnyInfo overwrites
 * all together; until it runs, every getter returns null. PurchaseManager appends a path with no
 * leading slash, so the base URL must end with one.
 */
package soltetec.anysdk.api.config;

import com.soltetec.mambasdk.utils.DpsUtil;

/**
 * The ids and server address of the channel in use, filled once the channel's init succeeds.
 */
public class AnyConfig {
    private static String any_sdk_id;
    private static String any_app_id;
    private static String any_merchant_id;
    private static String anyBaseUrl;

    public static void initAnyInfo(String sdkId, String appId, String merchantId, String baseUrl) {
        any_sdk_id = sdkId;
        any_app_id = appId;
        any_merchant_id = merchantId;
        anyBaseUrl = baseUrl;
    }

    public static String getAny_sdk_id() {
        return any_sdk_id;
    }

    public static String getAny_app_id() {
        return any_app_id;
    }

    public static String getAny_merchant_id() {
        return any_merchant_id;
    }

    public static String getAnyBaseUrl() {
        return anyBaseUrl;
    }

    /**
     * Gives the same value as DpsUtil.getUniquePsuedoID, here for the aggregation layer.
     */
    public static String getUniquePsuedoID() {
        return DpsUtil.getUniquePsuedoID();
    }
}

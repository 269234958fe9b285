/*
 * Exposes DpsUtil's device id to the aggregation layer under its own package.
 */
package soltetec.anysdk.common.base.utils;

import com.soltetec.mambasdk.utils.DpsUtil;

public class ContextUtils {

    public static String getUniquePsuedoID() {
        return DpsUtil.getUniquePsuedoID();
    }
}

/*
 * Generic result callback: a map of data, or a code and a message.
 */
package soltetec.anysdk.common.interfaces;

import java.util.HashMap;

public interface DPSCallBackListener {
    void onSuccess(HashMap<String, Object> data);

    void onFailure(int code, String errorMsg);
}

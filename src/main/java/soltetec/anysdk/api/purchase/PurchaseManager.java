package soltetec.anysdk.api.purchase;

import android.app.Activity;

import soltetec.anysdk.api.config.AnyConfig;
import soltetec.anysdk.common.base.utils.JsonUtils;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;
import soltetec.anysdk.common.net.request.IRequestManager;
import soltetec.anysdk.common.net.request.RequestCallback;
import soltetec.anysdk.common.net.request.VolleyRequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates orders on the aggregation server before a channel pays.
 */
public class PurchaseManager {
    public static final String ORDER_PATH = "any/create_order";
    private static PurchaseManager instance;
    private final IRequestManager requestManager = new VolleyRequestManager();

    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Posts the order to anyBaseUrl + ORDER_PATH. The server answers {code, msg, data}: code 1
     * hands data (the order, with the server's tradeNo) to onSuccess, every value as text; any
     * other code, an HTTP error or an unreadable answer goes to onFailure.
     */
    public void createOrderId(Activity activity, HashMap<String, Object> order, final DPSCallBackListener listener) {
        requestManager.post(AnyConfig.getAnyBaseUrl() + ORDER_PATH, order, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    int code = answer.optInt("code", -1);
                    if (code == 1) {
                        listener.onSuccess(JsonUtils.jsonStrToMap(answer.getJSONObject("data").toString()));
                    } else {
                        listener.onFailure(code, answer.optString("msg"));
                    }
                } catch (JSONException e) {
                    listener.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }
}

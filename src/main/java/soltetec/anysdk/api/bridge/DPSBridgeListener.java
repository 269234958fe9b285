package soltetec.anysdk.api.bridge;

import org.json.JSONObject;

/**
 * The engine's listener: every event of the bridge arrives here as JSON.
 */
public interface DPSBridgeListener {
    void onSuccess(JSONObject result);
}

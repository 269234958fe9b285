package soltetec.anysdk.common.channel;

import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import java.util.HashMap;

/**
 * How a channel answers the aggregation layer: a result or a failure to a listener that may be
 * missing.
 */
public abstract class ChannelListenerImpl {

    protected void handleOnSuccess(DPSCallBackListener listener, HashMap<String, Object> data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    protected void handleOnFailure(DPSCallBackListener listener, int code, String msg) {
        if (listener != null) {
            listener.onFailure(code, msg);
        }
    }
}

package soltetec.anysdk.api.listener;

/**
 * Hears account events as JSON (see AccountEventResultInfo).
 */
public interface AccountCallBackLister {
    void onAccountEventCallBack(String result);
}

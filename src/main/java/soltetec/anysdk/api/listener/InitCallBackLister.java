/*
 * Receives the end of initialization: success, or a code and a message.
 */
package soltetec.anysdk.api.listener;

public interface InitCallBackLister {
    void onSuccess();

    void onFailure(int code, String errorMsg);
}

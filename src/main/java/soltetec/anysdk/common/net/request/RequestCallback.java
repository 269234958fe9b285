/*
 * Receives the text answer of a request, or an error code and a message.
 */
package soltetec.anysdk.common.net.request;

public interface RequestCallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMsg);
}

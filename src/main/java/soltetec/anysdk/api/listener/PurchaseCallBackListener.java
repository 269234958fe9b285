/*
 * Follows one purchase: its order id, then success, failure, cancellation or completion.
 */
package soltetec.anysdk.api.listener;

public interface PurchaseCallBackListener {
    void onSuccess();

    void onFailure(int code, String message);

    void onOrderId(String orderId);

    void onCancel();

    void onComplete();
}

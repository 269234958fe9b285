/*
 * Receives an account bean on success, or a code and a message.
 */
package soltetec.anysdk.api.account.bean;

public interface AccountBeanCallBackListener {
    void onSuccess(AccountBean accountBean);

    void onFailure(int code, String message);
}

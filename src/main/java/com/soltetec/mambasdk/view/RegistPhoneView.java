/*
 * Registration screen that is also told when sending the SMS succeeded.
 */
package com.soltetec.mambasdk.view;

public interface RegistPhoneView extends BaseView {
    void sendSMSSuccess();
}

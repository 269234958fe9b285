/*
 * Login screen that can also remove a user and fill in a name and password.
 */
package com.soltetec.mambasdk.view;

public interface LoginPhoneView extends BaseView {
    void delUser();

    void setAccountInfo(String userName, String pwd);
}

package com.soltetec.mambasdk.view;

import android.content.Context;

/**
 * What a presenter may ask of its screen.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void loginSuccess();

    Context getContext();
}

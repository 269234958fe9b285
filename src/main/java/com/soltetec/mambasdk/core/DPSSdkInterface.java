/*
 * Declares the channel SDK's operations: account calls answered through DpsCallback, a pay call
 * that takes DpsPayParams and a PayCallback, an exit dialog, and hooks named after the Activity
 * lifecycle, plus setContext for handing over a Context.
 */
package com.soltetec.mambasdk.core;

import android.content.Context;
import android.content.Intent;

import com.soltetec.mambasdk.api.DpsCallback;
import com.soltetec.mambasdk.api.PayCallback;
import com.soltetec.mambasdk.googlepay.DpsPayParams;

/**
 * The channel SDK's API, as SolteTecCore offers it.
 */
public interface DPSSdkInterface {
    void onStart();

    void login(Context context, DpsCallback callback);

    void logout(DpsCallback callback);

    void changeAccount(DpsCallback callback);

    void setSwitchAccountListener(DpsCallback callback);

    void setBackToGameLoginListener(DpsCallback callback);

    void pay(DpsPayParams payParams, PayCallback payCallback);

    void showExitDialog();

    void onResume();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void onDestroy();

    void setContext(Context context);
}

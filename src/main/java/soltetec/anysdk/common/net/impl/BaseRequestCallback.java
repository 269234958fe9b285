package soltetec.anysdk.common.net.impl;

import com.android.volley.VolleyError;

import soltetec.anysdk.common.net.base.VolleyResponseListener;

/**
 * Turns Volley's answer into onSuccess, and its error into onFailure with the HTTP status (-1
 * when there was no answer).
 */
public abstract class BaseRequestCallback<T> implements VolleyResponseListener<T> {

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
        onFailure(code, String.valueOf(error));
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(int errorCode, String errorMsg);
}

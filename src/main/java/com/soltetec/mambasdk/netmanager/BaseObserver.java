/*
 * An abstract RxJava observer for requests that emit a BaseModel, whose subclasses supply
 * onSuccess and onError(String). onNext hands each model to onSuccess, and any exception thrown
 * there is turned into onError(String) with the exception's text. onError(Throwable) sorts
 * network, timeout and parse exceptions into code constants, and onException turns those codes
 * into Chinese messages for onError(String). Any other throwable is reported by its toString. So
 * every failure reaches a subclass as a single string.
 */
package com.soltetec.mambasdk.netmanager;

import android.net.ParseException;

import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.view.BaseView;
import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<BaseModel> {

    public static final int NETWORK_ERROR = 100000;
    public static final int NOT_TRUE_OVER = 1004;  //其他未知网络错误
    public static final int CONNECT_TIMEOUT = 1005;        //链接超时
    public static final int CONNECT_ERROR = 1006;          //建立连接错误
    public static final int BAD_NETWORK = 1007;            //服务器内部问题
    public static final int PARSE_ERROR = 1008;            //请求解析错误

    //在此可以做一些通用操作
    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    public BaseObserver() {
    }

    @Override
    protected void onStart() {
        if (view != null) {
        }
    }

    @Override
    public void onNext(BaseModel baseModel) {
        try {
            if (view != null) {
            }
            // A throw from onSuccess is caught here and reported through onError(String), so the
            // stream itself never gets that exception.
            onSuccess(baseModel);

        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }

    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
        }
        // HttpException, which Retrofit's RxJava adapter raises for a non-2xx response, maps to
        // BAD_NETWORK. InterruptedIOException also covers SocketTimeoutException, so a read
        // timeout lands in CONNECT_TIMEOUT.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK);

        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR);

        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT);

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR);
            e.printStackTrace();
        } else {
            // A null throwable gets a fixed unknown-error message instead of calling toString on
            // null.
            if (e != null) {
                onError(e.toString());
            } else {
                onError("未知网络错误");
            }
        }
    }

    /**
     * Maps a code constant to a message for onError(String). onError(Throwable) only passes four
     * of these codes, and any code without a case, such as NETWORK_ERROR, produces no callback at
     * all.
     */
    private void onException(int unknownError) {
        switch (unknownError) {
            case CONNECT_ERROR:
                onError("连接错误");
                break;

            case CONNECT_TIMEOUT:
                onError("连接超时");
                break;

            case BAD_NETWORK:
                onError("网络超时");
                break;

            case PARSE_ERROR:
                onError("数据解析失败");
                break;

            case NOT_TRUE_OVER:
                onError("未知错误");
                break;

            default:
                break;
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(BaseModel baseModel);

    public abstract void onError(String msg);
}

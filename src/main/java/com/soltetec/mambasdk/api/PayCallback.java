package com.soltetec.mambasdk.api;

import com.soltetec.mambasdk.model.DpsResultModel;

/**
 * Dps支付统一回调接口
 */
public interface PayCallback {

    /**
     * 支付成功回调
     *
     * @param payRet 结果model
     */
    void onSuccess(DpsResultModel payRet);

    /**
     * 支付失败回调
     *
     * @param statusCode 错误码
     * @param msg        错误码描述
     */
    void omFail(int statusCode, String msg);

}

package com.soltetec.mambasdk.api;

import com.soltetec.mambasdk.model.DpsResultModel;

/**
 * 支付初始化Sdk统一回调接口
 */
public interface DpsPayInitCallback {

    /**
     * 支付成功回调
     * 
     * @param initRet 结果model
     */
    void onSuccess(DpsResultModel initRet);
    
    /**
     * 支付失败回调
     * @param code 错误码
     * @param msg  错误信息
     */
    void omFail(int code, String msg);

}

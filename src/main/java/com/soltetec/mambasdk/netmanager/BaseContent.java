/*
 * Declares the integer result codes for the SDK's network layer: failure codes for signature,
 * account, game, merchant and order or payment problems, then success and trade-state codes. The
 * class holds only constants, and nothing in it reads or checks them.
 */
package com.soltetec.mambasdk.netmanager;

public class BaseContent {

    /*
     * 注意！
     * 1、错误码定义规格为"负数 ROR 大于0"
     * */

    // 错误码
    public static final int CHECK_SIGN_FAILED = -1; // 签名校验失败
    /**
     * Failure codes run from -1 down to -28 with no gaps, so a new failure code would take -29.
     */
    public static final int PASSWORD_AND_USERNAME_ERROR = -2; // 手机号跟密码不对或者不存在
    public static final int USERNAME_EXIST = -3; // 手机号或邮箱已经存在
    public static final int TOKEN_VERIFY_FAILED = -4; // Token 认证失败
    public static final int VERIFY_WRONG = -5; // 验证码错误或者已经过期
    public static final int NICKNAME_EXIST = -6;  // 昵称已经被占用
    public static final int GAME_NOT_EXIST = -7; // 游戏不存在或游戏已经下架
    public static final int MERCHANT_NOT_EXIST = -8; // 商家不存在或已经下架
    public static final int UID_NOT_EXIST = -9; // 用户不存在
    public static final int PAYSUCCESS_CALLBACK_FAILED = -10; // 支付成功 有可能没回调成功
    public static final int PAYERROR = -11; // 支付失败
    public static final int REFUND = -12; // 订单已退款
    public static final int NOTPAY = -13; // 订单未支付
    public static final int CLOSED = -14; // 订单已关闭
    public static final int REVOKED = -15; // 订单作废
    public static final int PAYSUCCESS_LOAD_CALLBACK = -16; // 订单支付成功，,此时正在给游戏支付发货
    public static final int FAIL = -17;//   fail
    public static final int SIGN_FAIL = -18; //    无效的签名
    public static final int RESULT_FAIL = -19; //    请求失败
    public static final int WX_TRADE_FAIL = -20; //    微信请求失败
    public static final int WX_CALLBACK_FAIL = -21; //    微信请求没回调
    public static final int WX_ORDER_INIT_STATUS = -22; //   微信订单初始化失败
    public static final int ALIPAY_FAIL = -23; //   支付宝支付失败
    public static final int PAY_CVERIFY_FAIL = -24; //   支付验证失败
    public static final int SANBOX_DEV = -25; //   支付行为为测试行为
    public static final int PATY_ORDERID_EXIST = -26; //   此支付订单已经被通知付款
    public static final int NOTIFY_GAME_SEND_PRODUCT_FAIL = -27; //    通知游戏发货失败
    public static final int ADD_ORDER_FAIL = -28; //   游戏服务处理失败

    // 成功码
    public static final int SUCCESS = 1;
    public static final int PAYSUCCESS_AND_CALLBACK = 2; // 支付成功 回调成功
    public static final int WXINPAYSUCCESS = 3;
    // 交易状态
    public static final int WAIT_BUYER_PAY = 4;
    /**
     * The trade-state values 4 to 7 carry on the positive numbering right after the success codes
     * 1 to 3, so both groups share one range and a new success code must not reuse 4 to 7.
     */
    public static final int TRADE_CLOSED = 5;
    public static final int TRADE_SUCCESS = 6;
    public static final int TRADE_FINISHED = 7;

}

/*
 * Routes string commands from the host side to DPSAPI and returns results to a single
 * DPSBridgeListener as JSONObjects. commandAPI parses the JSON parameters into a map, saves the
 * command name and dispatches on the DPSBridgeConfig constants; unknown names go to DPSAPI's
 * extension hook. Results return by three paths: the command callback, which tags each map with a
 * cmd; the account callback handed to DPSAPI in init, which forwards DPSAPI's JSON string; and the
 * per-payment callbacks built in callPay. The command and account callbacks drop results while no
 * bridge listener is set.
 */
package soltetec.anysdk.api.bridge;

import android.app.Activity;

import soltetec.anysdk.api.DPSAPI;
import soltetec.anysdk.api.listener.AccountCallBackLister;
import soltetec.anysdk.api.listener.InitCallBackLister;
import soltetec.anysdk.api.listener.PurchaseCallBackListener;
import soltetec.anysdk.api.purchase.bean.PayParams;
import soltetec.anysdk.common.base.utils.JsonUtils;
import soltetec.anysdk.common.base.utils.LogUtils;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DPSPlatformBridge {
    private final String TAG = getClass().getSimpleName();
    private static volatile DPSPlatformBridge INSTANCE;
    private Activity mActivity;

    private DPSPlatformBridge() {
    }

    /**
     * cmd is added only when it is missing, so a handler such as getDeviceID can name its own
     * command. Otherwise mRunCommand is used, which holds the most recent commandAPI name and may
     * not match the command that produced a late result.
     */
    private DPSCallBackListener mCommandCallBack = new DPSCallBackListener() {
        @Override
        public void onSuccess(HashMap<String, Object> map) {
            if (!map.containsKey("cmd")) {
                map.put("cmd", mRunCommand);
            }

            // Map entries become JSON fields, so a map {code=1000, cmd=login} arrives as a JSON
            // object with those two keys.
            JSONObject jsonObject = new JSONObject(map);

            if (mBridgeListener != null) {
                mBridgeListener.onSuccess(jsonObject);
            }

        }

        @Override
        public void onFailure(int code, String message) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", message);
            // A failure is folded into a map with code and msg and routed through onSuccess, so it
            // also gets the cmd tag and reaches the listener as JSON.
            onSuccess(map);
        }
    };


    private DPSBridgeListener mBridgeListener = null;
    /**
     * Starts empty and is overwritten by every commandAPI call.
     */
    private String mRunCommand = "";


    public static DPSPlatformBridge getInstance() {
        if (INSTANCE == null) {
            synchronized (DPSPlatformBridge.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DPSPlatformBridge();
                }
            }
        }
        return INSTANCE;
    }

    public void commandAPI(String cmd, String params) {
        LogUtils.d(TAG, "!!!!!!====commandAPI===\ncmd: " + cmd);

        // Saved before dispatch so that any result the handler delivers synchronously is tagged
        // with this name.
        mRunCommand = cmd;
        HashMap<String, Object> mHashMap;
        // A null or empty params string gives an empty map, so every handler receives a non-null
        // map.
        if (params == null || params.isEmpty()) {
            mHashMap = new HashMap<>();
        } else {
            mHashMap = JsonUtils.jsonStrToMap(params);
        }
        switch (cmd) {
            case DPSBridgeConfig.INIT:    //初始化
                DPSAPI.getInstance().initEnter(mHashMap);
                break;
            case DPSBridgeConfig.LOGIN:   //登录
                DPSAPI.getInstance().login(mHashMap);
                break;
            case DPSBridgeConfig.PAY:     //充值
                DPSPlatformBridge.getInstance().callPay(mHashMap);
                break;
            case DPSBridgeConfig.LOGOUT:  //登出
                DPSAPI.getInstance().logout();
                break;
            case DPSBridgeConfig.SWITCH_ACCOUNT:  //切换账号
                DPSAPI.getInstance().switchAccount();
                break;
            case DPSBridgeConfig.EXIT:    //退出游戏
                DPSAPI.getInstance().exit(null);
                break;
            case DPSBridgeConfig.CHECK_REALNAME_AUTH:  //实名认证弹框
                DPSAPI.getInstance().checkRealNameAuth();
                break;
            case DPSBridgeConfig.SHOW_FLOAT_VIEW:      //显示浮框
                DPSAPI.getInstance().showFloatView();
                break;
            case DPSBridgeConfig.HIDE_FLOAT_VIEW:    //隐藏浮框
                DPSAPI.getInstance().hideFloatView();
                break;
            case DPSBridgeConfig.REPORT_DATA:    //上传用户数据
                DPSAPI.getInstance().reportData(mHashMap);
                break;
            case DPSBridgeConfig.PAY_INIT:    //通知支付服务商初始化
                DPSAPI.getInstance().payInit(mHashMap);
                break;
            case DPSBridgeConfig.PAY_INCOMPLETE: //通知支付服务商未完成订单
                DPSAPI.getInstance().payIncomplete(mHashMap);
                break;
            case DPSBridgeConfig.SHOW_BIND_PHONE:
                DPSAPI.getInstance().showBindPhone();
                break;
            case DPSBridgeConfig.GET_DEVICEID:  //获取设备id
                getDeviceID();
                break;
            default:
                // Every name not matched above goes to the extension hook together with the
                // command callback, so its result returns tagged with this cmd.
                DPSAPI.getInstance().exturnFunction(cmd,mHashMap,mCommandCallBack);
                break;
        }

    }

    /**
     * 获取设备id
     */
    private void getDeviceID(){
        HashMap<String, Object> returnHashMap = new HashMap<>();
        // Set explicitly, so this reply keeps its own name whatever mRunCommand holds.
        returnHashMap.put("cmd", "getDeviceID");
        returnHashMap.put("deviceId",DPSAPI.getInstance().getDeviceID());
        mCommandCallBack.onSuccess(returnHashMap);
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        mActivity = activity;
        // These two listeners are the only route by which DPSAPI's account and init events reach
        // this class.
        DPSAPI.getInstance().init(activity,mAccountCallBackLister,mInitCallBackLister);
    }

    /**
     * 初始化事件回调
     */
    private InitCallBackLister mInitCallBackLister = new InitCallBackLister() {
        @Override
        public void onSuccess() {
            LogUtils.d(TAG, "DPSANY初始化成功");
        }

        @Override
        public void onFailure(int code, String message) {
            // An init failure is only logged and never reaches the bridge listener.
            LogUtils.d(TAG, "DPSANY初始化失败" + "\n错误码:\n" + code + "\n错误信息:\n" + message);
        }
    };

    /**
     * 登录事件回调
     */
    private AccountCallBackLister mAccountCallBackLister = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(String result) {
            JSONObject accountJSONObject = null;
            try {
                // result must be a JSON object string; otherwise the exception is printed and the
                // event is dropped before reaching the bridge listener.
                accountJSONObject = new JSONObject(result);
                if (mBridgeListener != null) {
                    mBridgeListener.onSuccess(accountJSONObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 设置事件监听
     */
    public void setBridgeListener(DPSBridgeListener bridgeListener) {
        mBridgeListener = bridgeListener;
    }

    /**
     * 支付
     *
     */
    public void callPay(HashMap<String, Object> payData) {
        // The anonymous callbacks share one object. Each event overwrites eventType on it: 1009
        // order id, 1010 failure, 1011 cancel, 1012 success, 1013 complete.
        final JSONObject playOrderIdJSONObject = new JSONObject();
        // Each payData value is cast to String, so a non-String entry throws ClassCastException
        // before pay is called.
        PayParams payParams = new PayParams();
        payParams.setAppId((String) payData.get("appId"));
        payParams.setMerchantId((String) payData.get("merchantId"));
        payParams.setProductName((String) payData.get("productName"));
        payParams.setProductDesc((String) payData.get("productDesc"));
        payParams.setProductId((String) payData.get("productId"));
        // payMoney, payTime and gameMoney must be decimal integer strings: "600" becomes 600,
        // while a missing or non-numeric value throws NumberFormatException.
        int payMoney = Integer.valueOf((String) payData.get("payMoney"));
        int payTime = Integer.valueOf((String) payData.get("payTime"));
        int gameMoney = Integer.valueOf((String) payData.get("gameMoney"));
        payParams.setPayMoney(payMoney);
        payParams.setPayTime(payTime);
        payParams.setGameMoney(gameMoney);
        payParams.setUid((String) payData.get("uid"));
        payParams.setRoleId((String) payData.get("roleId"));
        payParams.setRoleName((String) payData.get("roleName"));
        payParams.setRoleLevel((String) payData.get("roleLevel"));
        payParams.setServerId((String) payData.get("serverId"));
        payParams.setServerName((String) payData.get("serverName"));
        payParams.setNotifyUrl((String) payData.get("notifyUrl"));
        payParams.setExtensionInfo((String) payData.get("extensionInfo"));
        payParams.setTradeNo((String) payData.get("tradeNo"));
        payParams.setSign((String) payData.get("sign"));
        // Each call builds its own callback set around one shared JSON object. The orderId stored
        // by onOrderId stays on that object, so later success, failure, cancel or complete events
        // also carry it, and the listener receives the same object every time.
        DPSAPI.getInstance().pay(
                payParams, new PurchaseCallBackListener() {
                    //支付成功
                    @Override
                    public void onSuccess() {
                        LogUtils.d(TAG, "支付成功");
                        try {
                            playOrderIdJSONObject.put("eventType", 1012);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The listener gets the live object rather than a copy, so a later event
                        // on this payment changes what it already holds.
                        mBridgeListener.onSuccess(playOrderIdJSONObject);
                    }

                    //支付失败
                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils.d(TAG, "支付失败\n:" + "\n错误:\n" + code);

                        try {
                            playOrderIdJSONObject.put("eventType", 1010);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mBridgeListener.onSuccess(playOrderIdJSONObject);
                    }

                    //第三方订单的
                    @Override
                    public void onOrderId(String orderId) {
                        // The order id goes on with eventType 1009.
                        LogUtils.d(TAG, orderId);
                        try {
                            playOrderIdJSONObject.put("orderId", orderId);
                            playOrderIdJSONObject.put("eventType", 1009);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mBridgeListener.onSuccess(playOrderIdJSONObject);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d(TAG, "支付取消\n:" + "\n错误:\n");
                        try {
                            playOrderIdJSONObject.put("eventType", 1011);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mBridgeListener.onSuccess(playOrderIdJSONObject);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d(TAG, "支付完成\n");
                        try {
                            playOrderIdJSONObject.put("eventType", 1013);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mBridgeListener.onSuccess(playOrderIdJSONObject);
                    }
                });
    }

}

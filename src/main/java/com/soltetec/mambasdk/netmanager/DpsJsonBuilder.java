/*
 * Builds the request parameters for SDK calls in two forms. String maps that need signing go
 * through addCommonParams, which adds merchant_id, app_id and a seconds timestamp and then returns
 * the result of DpsSignUtil.sign. JSON bodies are built as fastjson objects and returned through
 * AES.createSign. Signing uses the static context, so initDpsJsonContext must run before any
 * signed builder. buildGameInitInfo stores the device, app_id and merchant_id on the instance, and
 * addCommonParams and buildpayInfo read them later, so it must run first on the same instance.
 */
package com.soltetec.mambasdk.netmanager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.googlepay.DpsPayParams;
import com.soltetec.mambasdk.model.DpsSystemsModel;
import com.soltetec.mambasdk.model.LoginReqModel;
import com.soltetec.mambasdk.model.RoleInfo;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.utils.AES;
import com.soltetec.mambasdk.utils.DpsSignUtil;
import com.soltetec.mambasdk.utils.DpsUtil;

import java.util.HashMap;
import java.util.Map;

public class DpsJsonBuilder {

    /**
     * Shared by all instances and set only by initDpsJsonContext; it is what addCommonParams
     * passes to DpsSignUtil.sign.
     */
    private static Context mContext;

    private static DpsSystemsModel systemsModel;

    /**
     * device, app_id and merchant_id are filled only by buildGameInitInfo. On a fresh instance
     * they are null, and addCommonParams would then write the text "null" for both ids.
     */
    private String device;
    private Integer app_id; // 游戏 ID
    private Integer merchant_id; // 商家 ID

    /**
     * Static and replaced with a new map at the start of each map builder, so it only ever holds
     * the most recent map.
     */
    private static HashMap<String, String> hashMap;

    public static void initDpsJsonContext(Context context) {
        mContext = context;
    }

    /*
     * 用于把 Url 都需要的参数加进去
     * */
    public HashMap<String, String> addCommonParams(HashMap<String, String> hashMap) {
        // 设置公共参数
        hashMap.put("merchant_id", merchant_id+"");
        // The parameter shadows the static hashMap field. The map passed in is filled in place,
        // and whatever DpsSignUtil.sign returns is what the caller gets.
        hashMap.put("app_id", app_id+"");
        // The timestamp is in whole seconds: a clock reading of 12345678 ms becomes "12345".
        hashMap.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // 进行签名后返回
        return DpsSignUtil.sign(mContext, hashMap);
    }

    /**
     * 游戏启动初始化参数
     *
     * @return json map
     */
    public Map<String, String> buildGameInitInfo() {
        // 设备号
        device = DpsUtil.getUniquePsuedoID();
        // Read from the core's systems model and cached on this instance for the later signed
        // builders.
        app_id = SolteTecCore.getInstance().getSystemsModel().getApp_id();
        merchant_id = SolteTecCore.getInstance().getSystemsModel().getMerchant_id();
        hashMap = new HashMap<>();
        // 设置私有参数
        hashMap.put("dev", device);
        hashMap.put("equipment_type", "android");
        // 设置公共参数
        hashMap = addCommonParams(hashMap);
        return hashMap;
    }

    /**
     * 获取验证码
     *
     * @return json map
     */
    public Map<String, String> buildgetVfCodeInfo(String phone_no) {
        // Signed, so it relies on app_id and merchant_id already set by buildGameInitInfo on this
        // instance.
        hashMap = new HashMap<>();
        // 设置私有参数
        hashMap.put("phone_no", phone_no);
        // 设置公共参数
        hashMap = addCommonParams(hashMap);
        return hashMap;
    }

    /**
     * 注册用参数
     *
     * @return json map
     */
    public JSONObject buildRegInfo(String phone_no, String password) {
        // The JSON builders add no common parameters; they hand the object to AES.createSign and
        // return its result.
        JSONObject jsonObject = new JSONObject();
        // 设置私有参数
        jsonObject.put("account", phone_no);
        jsonObject.put("password", password);

        return AES.createSign(jsonObject);
    }


    /**
     * 重置密码用参数
     *
     * @return json map
     */
    public Map<String, String> buildPasswordResetInfo(String phone_no, String sms, String password) {
        // Unlike the other map builders except the Google verify one, this map is returned without
        // addCommonParams, so it carries no merchant_id, app_id, timestamp or signature.
        hashMap = new HashMap<>();
        // 设置私有参数
        hashMap.put("phone_no", phone_no);
        hashMap.put("sms", sms);
        hashMap.put("password", password);

        return hashMap;
    }


    /**
     * 登陆用参数
     *
     * @return json map
     */
    public JSONObject buildLoginInfo(String phone_no, String password) {
        JSONObject jsonObject = new JSONObject();
        // 设置私有参数
        jsonObject.put("account", phone_no);
        jsonObject.put("password", password);

        return AES.createSign(jsonObject);
    }

    /**
     * 游客登录参数
     *
     * @return json map
     */
    public Map<String, String> buildTouristLoginInfo() {
        // Holds only the common parameters: merchant_id, app_id and timestamp, then the signing
        // result.
        hashMap = new HashMap<>();
        // 设置公共参数
        hashMap = addCommonParams(hashMap);

        return hashMap;
    }

    /**
     * Facebook 登陆用参数
     *
     * @return json map
     */
    public JSONObject buildfacebookLoginInfo(String token) {
        JSONObject jsonObject = new JSONObject();
        // 设置私有参数
        jsonObject.put("token", token);

        return AES.createSign(jsonObject);
    }


    /**
     * Google 登陆用参数
     *
     * @return json map
     */
    public JSONObject buildgoogleLoginInfo(String token) {
        LoginReqModel model = new LoginReqModel();
        model.setToken(token);
        JSONObject jsonObject = new JSONObject();
        // 设置私有参数
        jsonObject.put("token", token);

        return AES.createSign(jsonObject);
    }

    /**
     * 添加角色参数
     *
     * @return json map
     */
    public JSONObject buildAddRoleInfo(RoleInfo roleInfo) {
        // A null roleInfo throws NullPointerException at the first getter; each value is put under
        // a camel-case key.
        JSONObject jsonObject = new JSONObject();
        // 设置私有参数
        jsonObject.put("game", roleInfo.getGame());
        jsonObject.put("token", roleInfo.getToken());
        jsonObject.put("serverId", roleInfo.getServerId());
        jsonObject.put("serverName", roleInfo.getServerName());
        jsonObject.put("roleId", roleInfo.getRoleId());
        jsonObject.put("roleName", roleInfo.getRoleName());

        return AES.createSign(jsonObject);
    }

    /**
     * 登出参数
     *
     * @return 登出请求模型
     */
    public LoginReqModel buildLogoutInfo() {
        // Returns an empty request model; nothing is filled in here.
        LoginReqModel model = new LoginReqModel();
        return model;
    }


    /**
     * 验证订单参数
     *
     * @return json map
     */
    public Map<String, String> buildGoogleVerifyInfo(Purchase purchases) {
        // 支付参数
        DpsPayParams payParams = SolteTecCore.getInstance().getPayParams();
        // This map is returned without addCommonParams, so it has no timestamp or signature. With
        // no saved user, getCurrentUserModel() gives a blank model and uid is null.
        hashMap = new HashMap<>();
        // 设置私有参数
        hashMap.put("uid", DpsUserInfoManager.getInstance().getCurrentUserModel().getMainUserId());
        hashMap.put("role_id", payParams.getRole_id()); // 角色 ID
        hashMap.put("role_name", payParams.getRole_name()); // 角色名称
        hashMap.put("server_id", payParams.getServer_id()); // 区服 ID
        // Numeric fields are turned into text by appending "", so a pay_money of 100 is sent as
        // "100".
        hashMap.put("pay_time", payParams.getPay_time()+""); // 创建订单的时间戳
        hashMap.put("pay_money", payParams.getPay_money()+""); // 付费金额

        hashMap.put("game_money", payParams.getGame_money()+""); // 游戏内虚拟货币
        hashMap.put("trade_no", payParams.getTrade_no()); // 交易单号
        hashMap.put("notify_url", payParams.getNotify_url()); // 支付回调地址
        hashMap.put("product_id", payParams.getProduct_id()); // 产品 id
        hashMap.put("product_name", payParams.getProduct_name()); // 产品名称
        hashMap.put("product_desc", payParams.getProduct_desc()); // 产品描述
        hashMap.put("equipment_type", "android"); // 设备类型
        hashMap.put("extension_info", payParams.getExtension_info()); // 透传参数
        // packageName and token come from the Play Billing purchase, not from payParams.
        hashMap.put("packageName", purchases.getPackageName());
        hashMap.put("token", purchases.getPurchaseToken());

        return hashMap;
    }


    /**
     * 支付参数
     *
     * @return json map
     */
    public Map<String, String> buildpayInfo() {
        // 支付参数
        DpsPayParams payParams = SolteTecCore.getInstance().getPayParams();
        hashMap = new HashMap<>();
        // 设置私有参数
        hashMap.put("uid", DpsUserInfoManager.getInstance().getCurrentUserModel().getMainUserId());
        // access_token is the current user's login ticket, taken from the same user model as uid.
        hashMap.put("access_token", DpsUserInfoManager.getInstance().getCurrentUserModel().getLoginTicket());
        hashMap.put("server_id", payParams.getServer_id()); // 区服 ID
        hashMap.put("role_id", payParams.getRole_id()); // 角色 ID
        hashMap.put("role_name", payParams.getRole_name()); // 角色名称

        hashMap.put("trade_no", payParams.getTrade_no()); // 交易单号
        hashMap.put("pay_type", payParams.getPay_type()); // 支付方式

        hashMap.put("pay_money", payParams.getPay_money()+""); // 付费金额
        hashMap.put("game_money", payParams.getGame_money()+""); // 游戏内虚拟货币

        hashMap.put("product_id", payParams.getProduct_id()); // 产品 id
        hashMap.put("product_name", payParams.getProduct_name()); // 产品名称
        hashMap.put("product_desc", payParams.getProduct_desc()); // 产品描述
        hashMap.put("pay_time", payParams.getPay_time()+""); // 创建订单的时间戳
        hashMap.put("notify_url", payParams.getNotify_url()); // 支付回调地址
        // dev is the device field set by buildGameInitInfo; without that call on this instance it
        // is null.
        hashMap.put("dev", device);

        hashMap.put("equipment_type", "android"); // 设备类型
        hashMap.put("extension_info", payParams.getExtension_info()); // 透传参数
        // trade_sign is taken as-is from payParams. addCommonParams then runs the whole map, this
        // field included, through DpsSignUtil.sign.
        hashMap.put("trade_sign", payParams.getTrade_sign()); // 签名数据
        // 设置公共参数
        hashMap = addCommonParams(hashMap);

        return hashMap;
    }


    /**
     * 支付查询参数
     *
     * @return json map
     */
    public Map<String, String> buildpaycheckInfo() {
        // 支付参数
        DpsPayParams payParams = SolteTecCore.getInstance().getPayParams();
        // Holds only trade_no plus the signed common parameters.
        hashMap = new HashMap<>();
        // 设置私有参数
        hashMap.put("trade_no", payParams.getTrade_no()); // 交易单号
        // 设置公共参数
        hashMap = addCommonParams(hashMap);

        return hashMap;
    }


}

/*
 * Command names that DPSPlatformBridge.commandAPI compares against the cmd string it receives,
 * each constant selecting one branch of its switch. A name not listed here is not rejected: it is
 * passed to DPSAPI's extension hook, so a new constant only changes behaviour once commandAPI has
 * a case for it.
 */
package soltetec.anysdk.api.bridge;

/***
 * 桥接命令
 */
public class DPSBridgeConfig {
    public static final String INIT = "init";//初始化sdk
    public static final String LOGIN = "login";//登录
    public static final String LOGOUT = "logout";//登出
    public static final String SWITCH_ACCOUNT = "switchAccount";//切换账号
    public static final String EXIT = "exit";//退出游戏
    public static final String PAY = "pay";//支付
    public static final String CHECK_REALNAME_AUTH = "checkRealNameAuth";//实名认证
    public static final String SHOW_FLOAT_VIEW = "showFloatView";//显示浮框
    public static final String HIDE_FLOAT_VIEW = "hideFloatView";//隐藏浮框
    public static final String REPORT_DATA = "reportData";//上传用户数据
    public static final String PAY_INIT = "payInit";//支付初始化
    public static final String PAY_INCOMPLETE = "payIncomplete";//未完成订单
    public static final String SHOW_BIND_PHONE = "showBindPhone";//显示绑定手机弹框
    public static final String GET_DEVICEID = "getDeviceID";//获取设备id
}

/*
 * Connects a native game engine to the DPSAPI account and payment SDK. Native code calls the
 * static entry points, which run SDK calls on the activity's UI thread. SDK results come back
 * through listeners that queue native callbacks onto the GLSurfaceView's render thread. onCreate
 * must run first, because it stores the activity and view that later calls and callbacks use.
 * Account events arrive as JSON in one shared listener passed to init, which also records the
 * player id that payOff later sends. Role reports and lifecycle methods forward straight to DPSAPI
 * on the caller's thread.
 */
package dps.any.sdk;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import soltetec.anysdk.api.DPSAPI;
import soltetec.anysdk.api.listener.AccountCallBackLister;
import soltetec.anysdk.api.listener.InitCallBackLister;
import soltetec.anysdk.api.listener.PurchaseCallBackListener;
import soltetec.anysdk.api.purchase.bean.PayParams;

public class DPSAnySdkPlatformBridge {

    /**
     * Set only by onCreate; init, login, payOff and switchAccount dereference it, so calling them
     * before onCreate throws a NullPointerException.
     */
    public static Activity mActivity = null;
    /**
     * Render view that every handleNative helper queues onto; while it is null, those helpers
     * catch the resulting exception and the native callback is dropped.
     */
    public static GLSurfaceView mView = null;
    /**
     * The uid of the latest login or switch, which payOff pays for.
     */
    private static String mPlayerId = null;

    /**
     * Account events arrive as JSON; login, switch and logout results go on to native code.
     */
    private static final AccountCallBackLister mAccountListener = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(String result) {
            try {
                // Only this parse can throw JSONException, because the later reads use org.json
                // opt getters, which return defaults instead of throwing; a missing eventType
                // therefore reads as 0 and falls to the default case.
                JSONObject event = new JSONObject(result);
                JSONObject player = event.optJSONObject("playerInfo");
                // The game id is read from DPSAPI on every event and turned into text, since the
                // native success callbacks take strings.
                String gameId = String.valueOf(DPSAPI.getInstance().getGameId());
                int code = event.optInt("statusCode");
                // The event code picks the native callback: 1000 and 1003 are successes carrying a
                // token and uid; 1001/1002 and 1004/1005 forward statusCode as a failure; 1006
                // reports logout; any other value is ignored.
                switch (event.optInt("eventType")) {
                    case 1000:
                        // Stored before the callback is queued, so a payOff issued from native
                        // code after login already sees this uid.
                        mPlayerId = player.optString("uid");
                        handleNativeOnLoginSuccess(player.optString("token"), gameId, mPlayerId);
                        break;
                    case 1001:
                    case 1002:
                        handleNativeOnLoginFailture(code);
                        break;
                    case 1003:
                        // A switch replaces the stored uid, so later purchases carry the new
                        // account.
                        mPlayerId = player.optString("uid");
                        handleNativeOnSwitchAccountSuccess(player.optString("token"), gameId, mPlayerId);
                        break;
                    case 1004:
                    case 1005:
                        handleNativeOnSwitchAccountFailture(code);
                        break;
                    case 1006:
                        handleNativeOnLogOutSuccess();
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A malformed payload is only logged, and native code gets no callback for it.
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化
     */
    public static void init() {
        // The SDK is initialized on the UI thread; its success or failure result is then relayed
        // to the render thread by the handleNative helpers.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mAccountListener is handed to the SDK only in this call, so init must run before
                // login, switch or logout events can reach the native callbacks.
                DPSAPI.getInstance().init(mActivity, mAccountListener, new InitCallBackLister() {
                    @Override
                    public void onSuccess() {
                        handleNativeOnInitSuccess();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        handleNativeOnInitFailture(code);
                    }
                });
            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login starts with an empty option map; its result arrives through
                // mAccountListener rather than as a return value.
                DPSAPI.getInstance().login(new HashMap<String, Object>());
            }
        });
    }

    /**
     * 退出，交由返回键处理
     */
    public static void onExit() {
        // Exit shares the back-key path by delegating to onClickBack.
        onClickBack();
    }

    /**
     * Each lifecycle method forwards the matching activity callback to DPSAPI on the caller's
     * thread, with no UI-thread hop.
     */
    public static void onPause() {
        DPSAPI.getInstance().onPause();
    }

    public static void onResume() {
        DPSAPI.getInstance().onResume();
    }

    public static void onStart() {
        DPSAPI.getInstance().onStart();
    }

    public static void onRestart() {
        DPSAPI.getInstance().onRestart();
    }

    public static void onStop() {
        DPSAPI.getInstance().onStop();
    }

    public static void onDestroy() {
        DPSAPI.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        DPSAPI.getInstance().onNewIntent(intent);
    }

    /**
     * Must run before any other entry point: it stores the activity and view that the UI-thread
     * and render-thread hops rely on, then hands the activity to the SDK.
     */
    public static void onCreate(Bundle savedInstanceState, Activity activity, Intent intent, GLSurfaceView view) {
        mActivity = activity;
        mView = view;
        DPSAPI.getInstance().onCreate(activity, savedInstanceState);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        DPSAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        DPSAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onClickBack() {

    }

    /**
     * 支付
     *
     * @param productName       商品名
     * @param productPrice      商品价格
     * @param productId         商品id
     * @param productCount      商品数量
     * @param serverId          区服
     * @param roleId            角色id
     * @param roleName          角色名称
     * @param level             角色等级
     * @param vip               vip等级
     * @param roleBalance       角色余额
     * @param orderId           订单id
     */
    public static void payOff(final String productName, final String productPrice, final String productId,
                              final String productCount, final String serverId, final String roleId, final String roleName, final String level,
                              int vip, float roleBalance, final int orderId) {

        // The pay request is built and sent on the UI thread, so the arguments are captured by the
        // runnable.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayParams payParams = new PayParams();
                // Uses the uid stored by the last login or switch event; before any such event it
                // is null.
                payParams.setUid(mPlayerId);
                payParams.setProductName(productName);
                // The product name doubles as the description.
                payParams.setProductDesc(productName);
                payParams.setProductId(productId);
                // Price and count must be plain integer strings: "6" becomes 6, while "6.00" or ""
                // makes parseInt throw NumberFormatException inside the runnable, and then no pay
                // call or native callback follows.
                payParams.setPayMoney(Integer.parseInt(productPrice));
                payParams.setBuyNum(Integer.parseInt(productCount));
                // Pay time is whole seconds since the epoch, truncated to int; for example,
                // 1,700,000,000,123 ms becomes 1,700,000,000, which fits below the int limit of
                // 2,147,483,647.
                payParams.setPayTime((int) (System.currentTimeMillis() / 1000));
                payParams.setServerId(serverId);
                payParams.setRoleId(roleId);
                payParams.setRoleName(roleName);
                payParams.setRoleLevel(level);
                payParams.setVip(String.valueOf(vip));
                // The native int order id is sent as decimal text, so 42 becomes "42".
                payParams.setTradeNo(String.valueOf(orderId));
                DPSAPI.getInstance().pay(payParams, new PurchaseCallBackListener() {
                    @Override
                    public void onSuccess() {
                        handleNativeOnPayOffSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        handleNativeOnPayOffFailture(code);
                    }

                    // Native code hears only the end of a purchase: success or failure.
                    @Override
                    public void onOrderId(String orderId) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    /**
     * Reports a role to DPSAPI as reportData does for the JSON bridge.
     */
    private static void reportRole(String reportType, String serverName, String serverId, String roleId, String roleName,
                                   String level, String vipLevel, String balance, String partyName) {
        // Builds one map per report, filled with the same nine entries for all three public
        // wrappers; reportType carries LOGIN, LEVELUP or CREATE. Unlike login or pay, the report
        // runs on the caller's thread.
        HashMap<String, Object> role = new HashMap<>();
        role.put("reportType", reportType);
        role.put("serverName", serverName);
        role.put("serverId", serverId);
        role.put("roleId", roleId);
        role.put("roleName", roleName);
        role.put("roleLevel", level);
        role.put("vipLevel", vipLevel);
        role.put("balance", balance);
        role.put("partyName", partyName);
        DPSAPI.getInstance().reportData(role);
    }
    /**
     * 提交角色信息
     *
     * @param serverName 服务器名称
     * @param serverId   服务器id
     * @param roleId     用户角色Id
     * @param roleName   角色名称
     * @param level      角色等级
     * @param vipLevel   VIP等级
     * @param balance    余额
     * @param partyName  帮派
     */
    public static void submitRoleInfo(String serverName, String serverId, String roleId, String roleName,
                                      String level, String vipLevel, String balance, String partyName){
        // Entering the game is reported with type LOGIN.
        reportRole("LOGIN", serverName, serverId, roleId, roleName, level, vipLevel, balance, partyName);
    }

    /**
     * 角色升级
     *
     * @param serverName 服务器名称
     * @param serverId   服务器id
     * @param roleId     用户角色Id
     * @param roleName   角色名称
     * @param level      角色等级
     * @param vipLevel   VIP等级
     * @param balance    余额
     * @param partyName  帮派
     * @param customRoleId  创建角色ID
     * @param createRoleTime  角色创建时间
     */
    public static void upgradeRoleInfo(String serverName, String serverId, String roleId, String roleName,
                                      String level, String vipLevel, String balance, String partyName, String customRoleId, String createRoleTime){
        // A level-up is reported as LEVELUP with the same fields as a login report.
        reportRole("LEVELUP", serverName, serverId, roleId, roleName, level, vipLevel, balance, partyName);
    }

    /**
     * 创建角色
     *
     * @param serverName 服务器名称
     * @param serverId   服务器id
     * @param roleId     用户角色Id
     * @param roleName   角色名称
     * @param level      角色等级
     * @param vipLevel   VIP等级
     * @param balance    余额
     * @param partyName  帮派
     * @param customRoleId  创建角色ID
     * @param createRoleTime  角色创建时间
     */
    public static void createRoleInfo(String serverName, String serverId, String roleId, String roleName,
                                       String level, String vipLevel, String balance, String partyName, String customRoleId, String createRoleTime){
        // Role creation is reported as CREATE.
        reportRole("CREATE", serverName, serverId, roleId, roleName, level, vipLevel, balance, partyName);
    }
    /**
     * 切换账号
     */
    public static void switchAccount() {
        // The switch is started on the UI thread; its outcome is handled by the 1003 to 1005 cases
        // of mAccountListener.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DPSAPI.getInstance().switchAccount();
            }
        });
    }

    /**
     * Native entry points implemented in the engine library; each is invoked only from a
     * queueEvent runnable in the helpers below.
     */
    private static native void nativeOnInitSuccess();
    private static native void nativeOnInitFailture(int code);
    /**
     * Every handleNative helper has this shape. It captures the arguments as finals and queues the
     * native call on the render thread. Any exception from queueEvent, such as one from a null
     * mView, is logged instead of propagating into the SDK's callback.
     */
    private static void handleNativeOnInitSuccess() {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnInitSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnInitFailture(final int code) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    nativeOnInitFailture(code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static native void nativeOnLoginSuccess(String token,String gid,String pid);
    private static native void nativeOnLoginFailture(int code);

    /**
     * Token, game id and player id are passed in the order nativeOnLoginSuccess declares.
     */
    private static void handleNativeOnLoginSuccess(final String token,final String gameID ,final String playerID) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLoginSuccess(token,gameID,playerID);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnLoginFailture(final int code) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    nativeOnLoginFailture(code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static native void nativeOnPayOffSuccess();
    private static native void nativeOnPayOffFailture(int code);
    /**
     * Purchase results reach the render thread the same way as account results.
     */
    private static void handleNativeOnPayOffSuccess() {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnPayOffSuccess();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnPayOffFailture(final int code) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    nativeOnPayOffFailture(code);


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static native void nativeOnLogOutSuccess();
    private static void handleNativeOnLogOutSuccess() {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLogOutSuccess();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static native void nativeOnSwitchAccountSuccess(String token,String gid,String pid);
    private static native void nativeOnSwitchAccountFailture(int code);
    private static void handleNativeOnSwitchAccountSuccess(final String token,final String gid ,final String pid) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnSwitchAccountSuccess(token,gid,pid);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnSwitchAccountFailture(final int code) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnSwitchAccountFailture(code);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The custom-switch callbacks use the same token, game id and player id layout as the regular
     * switch callbacks.
     */
    private static native void nativeOnCustomSwitchAccountSuccess(String token,String gid,String pid);
    private static native void nativeOnCustomSwitchAccountFailture(int code);
    private static void handleNativeOnCustomSwitchAccountSuccess(final String token,final String gid ,final String pid) {

        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCustomSwitchAccountSuccess(token,gid,pid);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnCustomSwitchAccountFailture(final int code) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCustomSwitchAccountFailture(code);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

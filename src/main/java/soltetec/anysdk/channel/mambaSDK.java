/*
 * Adapts the Channel operations to SolteTecCore: init hands the core the keys that initChannel
 * read, plus an init callback and a pay callback, and each later call forwards to the core and
 * turns its reply into handleOnSuccess or handleOnFailure with a PARAMS_OAUTH_TYPE tag or a
 * channel error code. initChannel has to run before init, because init reads the key fields it
 * fills. init or payInit has to run before a login or logout succeeds, because both success paths
 * use mShareCache. A successful login keeps the uid and token in fields and in the preference
 * cache, and reportData sends that token with each role report.
 */
package soltetec.anysdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.soltetec.mambasdk.api.DpsCallback;
import com.soltetec.mambasdk.api.DpsPayInitCallback;
import com.soltetec.mambasdk.api.PayCallback;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.googlepay.DpsPayParams;
import com.soltetec.mambasdk.model.DpsResultModel;
import com.soltetec.mambasdk.model.RoleInfo;
import com.soltetec.mambasdk.netmanager.BaseContent;

import soltetec.anysdk.common.base.cache.SharePreferencesCache;
import soltetec.anysdk.common.base.utils.LogUtils;
import soltetec.anysdk.common.channel.Channel;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Channel bound to SolteTecCore. Pay and product results go to the listener given to init. Login
 * and logout results go to the listener of the latest login or logout call, and each such call
 * replaces it.
 */
public class mambaSDK extends Channel {
	private final String TAG = getClass().getSimpleName();
	private Activity mActivity;
	/**
	 * Set only by init; receives the product list from payInit and the pay results of init's
	 * PayCallback, payIncomplete and pay.
	 */
	private DPSCallBackListener mGlobalListener = null;
	private DPSCallBackListener mChannelAccountListener = null;
	private SharePreferencesCache mShareCache;
	/**
	 * Filled by saveAccountInfo after a login; a successful logout sets mUserId to "" but does not
	 * touch token, so reportData keeps sending the last token it got.
	 */
	private String mUserId;
	private String token;
	/**
	 * This and the next three fields are read from sdkInfo in initChannel and are null when their
	 * key is absent from that map.
	 */
	private String googleLoginKey;
	private String googleLoginSecret;
	private String payBase64key;
	private String debug_state;
	@Override
	protected void initChannel(HashMap<String, String> sdkInfo) {
		LogUtils.d(TAG, getClass().getSimpleName() + " has init");

		googleLoginKey = sdkInfo.get("googleLoginKey");
		googleLoginSecret = sdkInfo.get("googleLoginSecret");
		payBase64key = sdkInfo.get("payBase64key");
		debug_state =sdkInfo.get("debug_state");
	}

	@Override
	public String getChannelID() {
		return "tw_mamba_android";
	}

	@Override
	public String getSdkSource() {
		return "tw_mamba_android";
	}

	/**
	 * Only 250 and 251 give true; any other funcType falls to the default and gives false.
	 */
	@Override
	public boolean isSupport(int funcType) {
		boolean isSupport = false;
		switch (funcType) {
		case 250:
			isSupport = true;
			break;
		case 251:
			isSupport = true;
			break;
		default:
			break;
		}
		return isSupport;
	}

	@Override
	public void init(Activity activity, HashMap<String, Object> initMap,
			DPSCallBackListener globalListener,
			final DPSCallBackListener initListener) {
		mActivity = activity;
		// payInit builds its own cache as well, so each of the two calls replaces the cache object
		// held here.
		mShareCache = new SharePreferencesCache(mActivity);
		mGlobalListener = globalListener;
		// Boolean.parseBoolean gives true only for "true" in any letter case; a null, empty or
		// other debug_state gives false.
		SolteTecCore.getInstance().init(mActivity, googleLoginKey, googleLoginSecret, payBase64key, Boolean.parseBoolean(debug_state), 
				new DpsCallback() {
					@Override
					public void onSuccess(DpsResultModel model) {
						// Success reports no params; any failure is reported as 1001 with a fixed
						// text, and the SDK's code and msg are dropped.
						handleOnSuccess(initListener, null);
					}

					@Override
					public void omFail(int code, String msg) {
						handleOnFailure(initListener, 1001,"initialize onFailed");
					}
				}, new PayCallback() {

					@Override
					public void onSuccess(DpsResultModel dpsResultModel) {
						// This PayCallback is the one registered with the core at init, and its
						// success is reported with PARAMS_OAUTH_TYPE 153.
						HashMap<String, Object> outParams = new HashMap<String, Object>();
						outParams.put("PARAMS_OAUTH_TYPE", 153);
						if (mGlobalListener != null) {
							handleOnSuccess(mGlobalListener, outParams);
						}
					}

					@Override
					public void omFail(int code, String msg) {
						// Every failure starts at 1016; only SDK code 7 becomes 1014, keeping the
						// SDK message. The five BaseContent cases keep 1016 and only swap msg for
						// a fixed text, e.g. PAY_CVERIFY_FAIL gives 1016 with "支付验证失败" (payment
						// verification failed). Any other code gives 1016 with the SDK message.
						int c = 1016;
						switch (code) {
						case 7:
							c = 1014;
							break;
						case BaseContent.PAY_CVERIFY_FAIL:
							msg = "支付验证失败";
							break;
						case BaseContent.SANBOX_DEV:
							msg = "只能在dev开发启用沙箱模式";
							break;
						case BaseContent.PATY_ORDERID_EXIST:
							msg = "该订单已被验证";
							break;
						case BaseContent.NOTIFY_GAME_SEND_PRODUCT_FAIL:
							msg = "通知游戏发货失败";
							break;
						case BaseContent.ADD_ORDER_FAIL:
							msg = "第三方订单添加失败";
							break;
						}
						handleOnFailure(mGlobalListener,c,msg);
					}
				});
	}
	@Override
	public void payInit(Activity activity, HashMap<String, Object> initMap) {
		mActivity = activity;
		mShareCache = new SharePreferencesCache(mActivity);
		// Only the map's values are used, each cast to String, so a non-String value throws
		// ClassCastException; keys are ignored and the list follows HashMap iteration order.
		List<String> skuList = new ArrayList<String>();
		Set<Map.Entry<String, Object>> eSet =initMap.entrySet();
		for(Map.Entry<String, Object> entry: eSet){
			String sku =(String) entry.getValue();
			skuList.add(sku);
		}
		SolteTecCore.getInstance().payinit(skuList, new DpsPayInitCallback() {
			@Override
			public void onSuccess(DpsResultModel model) {
				// Both outcomes are reported as success with PARAMS_OAUTH_TYPE 152; a failure
				// differs only in "ids" being "" instead of the product list, so listeners tell
				// them apart by ids.
				HashMap<String, Object> outParams = new HashMap<String, Object>();
				LogUtils.i( "Productlist() is " +model.getProductlist());
				outParams.put("ids", model.getProductlist());
				outParams.put("PARAMS_OAUTH_TYPE",152);
				if (mGlobalListener != null) {
					handleOnSuccess(mGlobalListener, outParams);
				}
			}

			@Override
			public void omFail(int code, String msg) {
				HashMap<String, Object> outParams = new HashMap<String, Object>();
				outParams.put("ids","");
				outParams.put("PARAMS_OAUTH_TYPE", 152);
				if (mGlobalListener != null) {
					handleOnSuccess(mGlobalListener, outParams);
				}
			}

		});
	}
	
	/**
	 * Clears the whole cache before writing, so no entry of a previous account survives;
	 * "username" is written with the uid value. The result goes to mChannelAccountListener with
	 * the given type (100 from login).
	 */
	private void saveAccountInfo(DpsResultModel accountModel, int type){
		mUserId = accountModel.getUid();
		token = accountModel.getToken();
		mShareCache.clear();
		mShareCache.putString("uid", mUserId);
		mShareCache.putString("username", mUserId);
		mShareCache.putString("token", accountModel.getToken());
		mShareCache.putString("loginway", accountModel.getLoginWay());
	
		HashMap<String, Object> outParams = new HashMap<String, Object>();
		outParams.put("PARAMS_OAUTH_TYPE",type);
		outParams.put("uid", mUserId);
		outParams.put("username", mUserId);
		outParams.put("token", accountModel.getToken());
		handleOnSuccess(mChannelAccountListener, outParams);
	}
	@Override
	public void login(Activity activity, HashMap<String, Object> loginMap,
			DPSCallBackListener listener) {
		// The callbacks read this field when they fire, not the listener argument, so if another
		// login or logout starts before this one answers, its result goes to the newer listener.
		mChannelAccountListener = listener;
		SolteTecCore.getInstance().login(activity, new DpsCallback() {
			
			@Override
			public void onSuccess(DpsResultModel model) {
				saveAccountInfo(model, 100);
			}
			
			// A failed or cancelled login reaches the listener as a login failure.
			@Override
			public void omFail(int code, String msg) {
				handleOnFailure(mChannelAccountListener, 1501, msg);
			}
		});
	}
	
	@Override
	public void switchAccount(Activity activity, DPSCallBackListener listener) {
		// Runs logout only, so the listener gets 103 on success and never a login result.
		logout(activity, listener);
	}

	@Override
	public void logout(Activity activity, DPSCallBackListener listener) {
		mChannelAccountListener = listener;
		SolteTecCore.getInstance().logout(new DpsCallback() {
			
			@Override
			public void onSuccess(DpsResultModel model) {
				// Clears the uid and the cached account entries before reporting 103.
				mUserId = "";
				mShareCache.clear();
				HashMap<String, Object> outParams = new HashMap<String, Object>();
				outParams.put("PARAMS_OAUTH_TYPE", 103);
				handleOnSuccess(mChannelAccountListener, outParams);
			}
			
			@Override
			public void omFail(int code, String msg) {
				// Failure keeps the SDK message and leaves the uid and cache as they were.
				handleOnFailure(mChannelAccountListener, 1505, msg);
			}
		});
	}

	@Override
	public void exit(Activity activity, DPSCallBackListener listener) {
		// Only shows the core's dialog; the listener is never called by this method.
		SolteTecCore.getInstance().showExitDialog();
	}

	@Override
	public void payIncomplete(Activity activity, HashMap<String, Object> mapParams) {
		// Replenishment result code 7 counts as failure 1014 with an empty message, any other code
		// as success 153; omFail uses the same code mapping as the pay callback in init.
		SolteTecCore.getInstance().Replenishment(new PayCallback() {

			@Override
			public void onSuccess(DpsResultModel dpsResultModel) {
				HashMap<String, Object> outParams = new HashMap<String, Object>();
				outParams.put("PARAMS_OAUTH_TYPE", 153);
				if(dpsResultModel.getResultcode() == 7){
					handleOnFailure(mGlobalListener,1014,"");
				}else{
					handleOnSuccess(mGlobalListener,outParams);
				}
			}

			@Override
			public void omFail(int code, String msg) {
				int c = 1016;
				switch (code) {
				case 7:
					c = 1014;
					break;
				case BaseContent.PAY_CVERIFY_FAIL:
					msg = "支付验证失败";
					break;
				case BaseContent.SANBOX_DEV:
					msg = "只能在dev开发启用沙箱模式";
					break;
				case BaseContent.PATY_ORDERID_EXIST:
					msg = "该订单已被验证";
					break;
				case BaseContent.NOTIFY_GAME_SEND_PRODUCT_FAIL:
					msg = "通知游戏发货失败";
					break;
				case BaseContent.ADD_ORDER_FAIL:
					msg = "第三方订单添加失败";
					break;
				}
				handleOnFailure(mGlobalListener,c,msg);
			}
		});
	}

	@Override
	public void pay(Activity activity, final HashMap<String, Object> payMap,
					final DPSCallBackListener listener) {
		// Each value is cast to String, and payTime, payMoney and gameMoney go through
		// Integer.parseInt, so a missing key or text such as "12.5" throws NumberFormatException
		// before the core is called; "1500" becomes 1500.
		DpsPayParams payParams = new DpsPayParams();
		payParams.setUid((String) payMap.get("uid"));
		payParams.setRole_id((String) payMap.get("roleId"));
		payParams.setRole_name((String) payMap.get("roleName"));
		payParams.setServer_id((String) payMap.get("serverId"));
		payParams.setPay_time(Integer.parseInt((String) payMap.get("payTime")));
		payParams.setPay_money(Integer.parseInt((String) payMap.get("payMoney")));
		payParams.setGame_money(Integer.parseInt((String) payMap.get("gameMoney")));
		payParams.setTrade_no((String) payMap.get("tradeNo"));
		payParams.setProduct_id((String) payMap.get("productId"));
		payParams.setProduct_name((String) payMap.get("productName"));
		payParams.setProduct_desc((String)payMap.get("productDesc"));
		// TextUtils.isEmpty treats both null and "" as missing.
		String exinfo =(String) payMap.get("extensionInfo");
		// Fall back to the product id when no extension info is given
		if(TextUtils.isEmpty(exinfo)){
			exinfo = (String)payMap.get("productId");
		}
		payParams.setExtension_info(exinfo);
		payParams.setNotify_url((String) payMap.get("notifyUrl"));
		SolteTecCore.getInstance().pay(payParams,
				new PayCallback() {
					@Override
					public void onSuccess(DpsResultModel model) {
						HashMap<String,Object> outParams = new HashMap<String, Object>();
						// order_id echoes the caller's tradeNo, not a value from the model; the
						// same map goes to the global listener when it is set and then to the
						// listener passed in.
						outParams.put("order_id", payMap.get("tradeNo"));
						Log.i("mambaSDK","order_id is"+payMap.get("tradeNo"));
						outParams.put("PARAMS_OAUTH_TYPE", 150);
						if (mGlobalListener != null) {
							handleOnSuccess(mGlobalListener, outParams);
						}
						handleOnSuccess(listener, outParams);
					}

					@Override
					public void omFail(int code, String msg) {
						// Unlike init and payIncomplete, this path passes the raw SDK code on
						// unchanged and only replaces the message for -24 to -28. Success goes to
						// the global listener and the listener passed here, failure only to the
						// latter.
						switch (code) {
							case BaseContent.PAY_CVERIFY_FAIL:
								msg = "支付验证失败";
								break;
							case BaseContent.SANBOX_DEV:
								msg = "只能dev环境用沙箱模式";
								break;
							case BaseContent.PATY_ORDERID_EXIST:
								msg = "该订单已经被验证";
								break;
							case BaseContent.NOTIFY_GAME_SEND_PRODUCT_FAIL:
								msg = "通知游戏发货失败，正在尝试再次通知";
								break;
							case BaseContent.ADD_ORDER_FAIL:
								msg = "第三方添加订单失败";
								break;
							default:
								break;
						}
						handleOnFailure(listener,code, msg);
					}
				});
	}

	@Override
	public void checkRealNameAuth(Activity activity, DPSCallBackListener listener) {
	}

	@Override
	public void showBindPhone(Activity activity) {
	}

	@Override
	public void reportData(Activity activity, HashMap<String, Object> mapParams) {
		// reportType has to be present, since a missing key gives null and equals then throws
		// NullPointerException. Only "CREATE" and "LOGIN" are forwarded, both with type TYPE_CREAT
		// and game "DL", and the token is null if no login has succeeded; any other type sends
		// nothing.
		String reportType = (String)mapParams.get("reportType");
		if(reportType.equals("CREATE") || reportType.equals("LOGIN")){
			String serverid = (String)mapParams.get("serverId")	;
			String servername = (String)mapParams.get("serverName");
			String role_name= (String)mapParams.get("roleName");
			String role_id= (String)mapParams.get("roleId");
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setGame("DL");
			roleInfo.setRoleId(role_id);
			roleInfo.setRoleName(role_name);
			roleInfo.setServerId(serverid);
			roleInfo.setServerName(servername);
			roleInfo.setType(RoleInfo.TYPE_CREAT);
			roleInfo.setToken(token);
			SolteTecCore.getInstance().submituserinfo(roleInfo);
		}
	}

	@Override
	public void initEnter(Activity activity, HashMap<String, Object> mapParams) {
		// Only logs; mapParams is not read.
		LogUtils.d(TAG, "initEnter");
	}

	@Override
	public void onAppCreate(Application app) {
	}

	@Override
	public void onAppAttachBaseContext(Application app, Context base) {
	}

	@Override
	public void onAppConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onAppTerminate() {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void onDestroy(Activity activity) {
		// Forwards to the core; the other lifecycle hooks in this class have empty bodies.
		SolteTecCore.getInstance().onDestroy();
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}

}

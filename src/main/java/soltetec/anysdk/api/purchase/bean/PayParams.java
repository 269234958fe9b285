/*
 * Mutable holder for one purchase request: the app, user, server and role that buy, the product
 * and amounts, and the merchant, callback, order and signature fields. Each field is read and
 * written through a plain getter and setter with no checks or conversion. Only vip, buyNum and
 * coinName start with a value; every other field stays null or 0 until its setter runs.
 */
package soltetec.anysdk.api.purchase.bean;

import java.util.HashMap;

public class PayParams {

	private String appId;// 游戏的appid
	private String uid;// 用户ID
	private String serverId;//服务器ID
	private String serverName;//服务器名称
	private String roleId;//角色ID
	private String roleLevel;//角色等级
	private String roleName;//角色名称
	/**
	 * Starts as the string "0" rather than null, so a bean whose setVip is never called still
	 * carries a value.
	 */
	private String vip = "0";
	
	private String productId;//商品ID
	private String productName;//商品名称
	private String productDesc;//商品描述
	private int ratio;//比例 默认是0
	private int buyNum = 1;//购买数量，默认为1
	private int payTime;//发起时间
	private int payMoney;//支付金额
	private String extensionInfo;//扩展数据
	private String coinName = "CNY";//货币名称
	private int gameMoney;//游戏币金额
	
	private String merchantId ;
	private String notifyUrl;//服务器回调地址
	private String tradeNo;//订单号
	/**
	 * No default: getOtherParams returns null until setOtherParams is called, and after that it
	 * hands back the very map that was stored.
	 */
	private HashMap<String, String> otherParams;
	/**
	 * Only stored here; nothing in this class computes it or checks it against the other fields.
	 */
	private String sign;//加密串
	
	public String getAppId() {
		return appId;
	}
	public int getBuyNum() {
		return buyNum;
	}
	public String getCoinName() {
		return coinName;
	}

	public String getExtensionInfo() {
		return extensionInfo;
	}
	public int getGameMoney() {
		return gameMoney;
	}
	
	public String getMerchantId() {
		return merchantId;
	}
	
	public String getNotifyUrl() {
		return notifyUrl;
	}
	
	public HashMap<String, String> getOtherParams() {
		return otherParams;
	}
	public int getPayMoney() {
		return payMoney;
	}
	public int getPayTime() {
		return payTime;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	
	public String getProductDesc(){
		return productDesc;
	}
	public int getRatio() {
		return ratio;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getServerId() {
		return serverId;
	}
	
	public String getServerName() {
		return serverName;
	}


	public String getSign() {
		return sign;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public String getUid() {
		return uid;
	}
	public String getVip() {
		return vip;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	/**
	 * No range check: zero or a negative count is stored as given and replaces the default of 1.
	 */
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	/**
	 * Passing null replaces the "CNY" default with null.
	 */
	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}
	
	public void setExtensionInfo(String extensionInfo) {
		this.extensionInfo = extensionInfo;
	}
	public void setGameMoney(int gameMoney) {
		this.gameMoney = gameMoney;
	}
	
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	/**
	 * Keeps the caller's map without copying, so later changes to that map are seen through
	 * getOtherParams.
	 */
	public void setOtherParams(HashMap<String, String> otherParams) {
		this.otherParams = otherParams;
	}
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}
	public void setPayTime(int payTime) {
		this.payTime = payTime;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setProductDesc(String productDesc){
		this.productDesc = productDesc;
	}
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
}

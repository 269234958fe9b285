/*
 * Carries one purchase's fields for the verify server. BillingUtil stores instances as Gson JSON,
 * so the field names themselves are the stored keys. Renaming a field leaves that value unread in
 * records saved before the rename. MambaPaySPModel keys each record by google_token.
 */
package com.soltetec.mambasdk.googlepay;

/**
 * One purchase as the verify server takes it (snake_case like its form fields). Stored by
 * BillingUtil under its Google purchase token until the server has answered it.
 */
public class DpsPayParams {
    /**
     * Serialised under its field name, like every field here.
     */
    private String uid;
    private String role_id;
    private String role_name;
    private String server_id;
    /**
     * The int fields read 0 when they are never set or are absent from stored JSON.
     */
    private int pay_time;
    private int pay_money;
    private int game_money;
    /**
     * Kept as a String, unlike the int money fields.
     */
    private String real_money;
    private String money_type;
    private String trade_no;
    private String notify_url;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String extension_info;
    private String google_package;
    /**
     * The record's key in MambaPaySPModel: a second record with the same token replaces the first.
     */
    private String google_token;
    /**
     * Has no setter, so it stays null unless it is filled from JSON, as Gson does when loadPayInfo
     * reads stored records.
     */
    private String pay_type;
    /**
     * Also has no setter, so it is filled only from JSON in the same way.
     */
    private String trade_sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public int getPay_time() {
        return pay_time;
    }

    public void setPay_time(int pay_time) {
        this.pay_time = pay_time;
    }

    public int getPay_money() {
        return pay_money;
    }

    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public int getGame_money() {
        return game_money;
    }

    public void setGame_money(int game_money) {
        this.game_money = game_money;
    }

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getExtension_info() {
        return extension_info;
    }

    public void setExtension_info(String extension_info) {
        this.extension_info = extension_info;
    }

    public String getGoogle_package() {
        return google_package;
    }

    public void setGoogle_package(String google_package) {
        this.google_package = google_package;
    }

    /**
     * MambaPaySPModel calls this for both the list entry and the map key, so changing the value
     * after storing leaves the record under the old token.
     */
    public String getGoogle_token() {
        return google_token;
    }

    public void setGoogle_token(String google_token) {
        this.google_token = google_token;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getTrade_sign() {
        return trade_sign;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, token and trade_sign included, and prints null
        // fields as "null".
        return "DpsPayParams{" + "uid=" + uid + ", " +
                "role_id=" + role_id + ", " +
                "role_name=" + role_name + ", " +
                "server_id=" + server_id + ", " +
                "pay_time=" + pay_time + ", " +
                "pay_money=" + pay_money + ", " +
                "game_money=" + game_money + ", " +
                "real_money=" + real_money + ", " +
                "money_type=" + money_type + ", " +
                "trade_no=" + trade_no + ", " +
                "notify_url=" + notify_url + ", " +
                "product_id=" + product_id + ", " +
                "product_name=" + product_name + ", " +
                "product_desc=" + product_desc + ", " +
                "extension_info=" + extension_info + ", " +
                "google_package=" + google_package + ", " +
                "google_token=" + google_token + ", " +
                "pay_type=" + pay_type + ", " +
                "trade_sign=" + trade_sign + "}";
    }
}

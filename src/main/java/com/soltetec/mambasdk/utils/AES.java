package com.soltetec.mambasdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.magiclen.magiccrypt.MagicCrypt;

/**
 * The encryption the mamba server shares: a request body is {data, timestamp, sign}, where data is
 * the AES-encrypted JSON of the parameters and sign is the MD5 of data, timestamp and the key. The
 * server's answers carry their data encrypted the same way. The keys are the game's; the values
 * here are placeholders.
 */
public class AES {
    public static final String KEY = "YOUR_AES_KEY";
    public static final String DEBUG_KEY = "YOUR_AES_DEBUG_KEY";
    public static final String IV = "YOUR_AES_IV";
    public static final int BIT = 128;

    private static String key;
    private static MagicCrypt crypt;

    /**
     * Picks the debug server's key or the live one; must run before any request.
     */
    public static void initAesConfig(boolean isdebug) {
        key = isdebug ? DEBUG_KEY : KEY;
        crypt = new MagicCrypt(key, BIT, IV);
    }

    public static JSONObject createSign(JSONObject params) {
        String data = crypt.encrypt(params.toJSONString());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject body = new JSONObject();
        body.put("data", data);
        body.put("timestamp", timestamp);
        body.put("sign", DpsUtil.Md5(data + timestamp + key));
        return body;
    }

    /**
     * Decrypts the data of a server answer back into its JSON.
     */
    public static JSONObject getEncryptionParam(String data) {
        return JSON.parseObject(crypt.decrypt(data));
    }
}

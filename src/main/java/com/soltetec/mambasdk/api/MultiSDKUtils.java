/*
 * Static helpers for persisted SDK state: string values kept in the SharedPreferences file
 * dps_prefs under the keys dev_mac, dev_imei, multiAppkey, gid, pid, userid, username and token.
 * The class also loads Properties from an asset, shows one reused Toast, and makes random digit
 * strings for device identifiers checked against a record kept through DeviceTools. Each getter
 * reopens the prefs file and returns a default when its key is absent.
 */
package com.soltetec.mambasdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.soltetec.mambasdk.bean.DeviceInfo;
import com.soltetec.mambasdk.utils.DeviceTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Random;

public class MultiSDKUtils {
    /**
     * Shared default record; randomDeviceNum has a parameter of the same name that shadows it, so
     * that method does not touch this field.
     */
    private static DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Starts empty and is only read in the MAC branch of randomDeviceNum, where a blank value
     * leads to generating a 15-digit IMEI.
     */
    private static String devInfoImei = "";
    private static Toast toast = null;

    private static String randomToString(Context context, int size) {
        // Seeded with the current millisecond, so two calls within the same millisecond return the
        // same digits.
        Random random = new Random(System.currentTimeMillis());
        String getRanNum = "";
        for (int i = 0; i < size; i++) {
            // nextInt(9) gives 0 to 8, so each of the size characters is a digit other than 9;
            // size 15 yields a 15-character string.
            getRanNum += random.nextInt(9);
        }
        return getRanNum;
    }

    /**
     * Size 12 treats the random string as a MAC and any other size as an IMEI. When DeviceTools
     * returns a saved list, the value comes from its first record; otherwise the fresh random
     * string is returned.
     */
    private static String randomDeviceNum(Context context, int size, DeviceInfo deviceInfo) {
        // A null argument is replaced by a new local DeviceInfo, so the static field is not
        // changed.
        if (deviceInfo == null)
            deviceInfo = new DeviceInfo();
        String imeiMac = randomToString(context, size);
        List<DeviceInfo> lis = DeviceTools.getDeviceFromFile(context);
        if (size == 12) {
            if (lis != null) {
                String oldMac = lis.get(0).getDevMac();
                // If the saved record has an empty MAC, the fresh random one is written to the
                // device file through deviceInfo.
                if ("".equals(oldMac) || oldMac == null) {
                    deviceInfo.setDevMac(imeiMac);
                    DeviceTools.setDeviceToFile(context, deviceInfo);
                }
                imeiMac = lis.get(0).getDevMac();
            } else {
                // With no saved file, the new MAC, and possibly a 15-digit IMEI, go into
                // deviceInfo, but unlike the IMEI branch nothing is written to the file.
                deviceInfo.setDevMac(imeiMac);
                if ("".equals(devInfoImei.trim()) || devInfoImei == null) {
                    deviceInfo.setDevImei(randomToString(context, 15));
                }
            }
        } else {
            if (lis != null) {
                String oldImei = lis.get(0).getDevImei();
                // Same scheme for the IMEI: an empty saved IMEI is replaced in the file with the
                // fresh value.
                if ("".equals(oldImei) || oldImei == null) {
                    deviceInfo.setDevImei(imeiMac);
                    DeviceTools.setDeviceToFile(context, deviceInfo);
                }
                imeiMac = lis.get(0).getDevImei();
            } else {
                deviceInfo.setDevImei(imeiMac);
                DeviceTools.setDeviceToFile(context, deviceInfo);
            }
        }
        return imeiMac;
    }

    public static void setDevMac(Context context, String devMac) {
        // Every accessor uses the same private prefs file dps_prefs; commit writes synchronously
        // and blocks until the value is stored.
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("dev_mac", devMac);
        editor.commit();
    }

    public static String getDevMac(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        return sharedPre.getString("dev_mac", "");
    }

    public static void setDevImei(Context context, String devImei) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("dev_imei", devImei);
        editor.commit();
    }

    public static String getDevImei(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        return sharedPre.getString("dev_imei", "");
    }

    public static void setKey(Context context, String key) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("multiAppkey", key);
        editor.commit();
    }

    public static String getKey(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        return sharedPre.getString("multiAppkey", "");
    }

    public static void setGID(Context context, String gid) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("gid", gid);
        editor.commit();
    }

    public static String getGID(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        // Falls back to 1000001 when no GID was saved; getPID uses the same default.
        return sharedPre.getString("gid", "1000001");
    }

    public static void setPID(Context context, String pid) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("pid", pid);
        editor.commit();
    }

    public static String getPID(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        return sharedPre.getString("pid", "1000001");
    }


    /**
     * Returns null when the asset cannot be opened or read; try-with-resources closes the stream
     * either way.
     */
    public static Properties readPropertites(Context context, String filePath) {
        Properties properties = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            try (InputStream inputStream = assetManager.open(filePath)) {
                properties = new Properties();
                properties.load(inputStream);
            }
        } catch (IOException e) {
            // Reset here because a load failure after the Properties object was created would
            // otherwise return a partly filled object.
            properties = null;
            e.printStackTrace();
        }

        return properties;
    }

    public static void showTips(Context context, String st) {
        // The Toast is built once, with the first caller's context and message; later calls reuse
        // it and only change its text before showing it.
        if (toast == null) {
            toast = Toast.makeText(context, st, Toast.LENGTH_SHORT);
        }
        // The concatenation turns a null message into the text null.
        toast.setText("" + st);
        toast.show();
    }

    public static void setUserid(Context context, String userid) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("userid", userid);
        editor.commit();
    }

    public static String getUserid(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        // Missing userid, username and token entries read as empty strings.
        return sharedPre.getString("userid", "");
    }
    public static void setUsername(Context context, String username) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", username);
        editor.commit();
    }

    public static String getUsername(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        return sharedPre.getString("username", "");
    }
    public static void setToken(Context context, String token) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("dps_prefs", Context.MODE_PRIVATE);
        return sharedPre.getString("token", "");
    }
}

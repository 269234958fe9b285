/*
 * Builds request signatures. Map entries are sorted by key, and their values are joined in that
 * order. A secret is appended, the text is passed through DpsUtil.Md5, and the result is
 * lowercased. The secret is MultiSDKUtils.getKey passed through ZipString.zipString2Json. sign
 * puts the result into the given map under "sign" and returns that same map, while signString only
 * returns it and also leaves product and extension fields out of the joined text.
 */
package com.soltetec.mambasdk.utils;

import android.content.Context;

import com.soltetec.mambasdk.api.MultiSDKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpsSignUtil {

    public static HashMap<String, String> sign(Context context, HashMap<String, String> hashMap) {
		// A HashMap has no fixed order, so a sorted copy of its entries gives both sides the same
		// text; e.g. {b:"2", a:"1"} joins to "12" before the secret is added.
		List<Map.Entry<String, String>> entryList = new ArrayList<>(hashMap.entrySet());
		//通过比较器来实现排序
		Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				//按 key 升序排序
				return o1.getKey().compareTo(o2.getKey());
			}
		});

        String secretKey = MultiSDKUtils.getKey(context);
        secretKey = ZipString.zipString2Json(secretKey);
        String source = "";
        for (Map.Entry<String, String> mapping : entryList) {
            System.out.println(mapping.getKey()+ ": " + mapping.getValue());
            String key = mapping.getKey();
            // An existing sign entry is skipped, so signing a map that already carries one gives
            // the same result as signing it without.
            if(!key.equals("sign")) {
                source += mapping.getValue();
            }
        }
        source += secretKey;

        String signValue = DpsUtil.Md5(source);
        signValue = signValue.toLowerCase();
        // This changes the caller's map as well as returning it.
        hashMap.put("sign",""+signValue);

        return hashMap;
    }


    public static String signString(Context context, HashMap<String, String> hashMap) {

        List<Map.Entry<String, String>> entryList = new ArrayList<>(hashMap.entrySet());
        //通过比较器来实现排序
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                //按 key 升序排序
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        String secretKey = MultiSDKUtils.getKey(context);
        secretKey = ZipString.zipString2Json(secretKey);
        String source = "";
        for (Map.Entry<String, String> mapping : entryList) {
            System.out.println(mapping.getKey() + ": " + mapping.getValue());
            String key = mapping.getKey();
            // These product and extension keys, besides sign, are left out of the signed text.
            if(!key.equals("sign")&&!key.equals("product_name")&&!key.equals("product_desc")&&!key.equals("product_id")&&!key.equals("extension_info")) {
                source += mapping.getValue();
            }
        }
        source += secretKey;
        String signValue = DpsUtil.Md5(source);
        signValue = signValue.toLowerCase();
        return signValue;
    }

}

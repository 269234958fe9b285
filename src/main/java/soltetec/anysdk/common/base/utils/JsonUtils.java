/*
 * Pretty-prints JSON text in one pass over its characters, and checks or flattens JSON objects
 * with org.json. format tracks the nesting depth and whether it is inside a quoted string. It
 * breaks lines after brackets and commas and indents with tabs from getLevelStr.
 */
package soltetec.anysdk.common.base.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 格式化json
     * @param inputJson
     * @return
     */
    public static String format(String inputJson) {
        // Input is not validated, and whitespace is copied unchanged. For example, {"a":[1,2]}
        // becomes "{\n\t"a":[\n\t\t1,\n\t\t2\n\t]\n}".
        StringBuffer resultBuffer = new StringBuffer();
        int level = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < inputJson.length(); i++) {
            char ch = inputJson.charAt(i);
            // Indentation is added just before the first character of each new line. Requiring
            // level > 0 also means the buffer is non-empty before charAt.
            if (level > 0 && '\n' == resultBuffer.charAt(resultBuffer.length() - 1)) {
                resultBuffer.append(getLevelStr(level));
            }
            // Quoted text, escapes included, is copied as it is.
            if (ch == '"' && !escaped) {
                inString = !inString;
            }
            // A backslash escapes only the next character. A second backslash clears the flag, so
            // the quote that follows two backslashes still ends the string.
            escaped = inString && ch == '\\' && !escaped;
            // Inside a string the switch sees a quote, so brackets and commas there go to the
            // default copy.
            switch (inString ? '"' : ch) {
                case '{':
                case '[':
                    resultBuffer.append(ch + "\n");
                    level++;
                    break;
                case ',':
                    resultBuffer.append(ch + "\n");
                    break;
                case '}':
                case ']':
                    resultBuffer.append("\n");
                    level--;
                    resultBuffer.append(getLevelStr(level));
                    resultBuffer.append(ch);
                    break;
                default:
                    resultBuffer.append(ch);
                    break;
            }
        }
        return resultBuffer.toString();
    }

    private static String getLevelStr(int level) {
        StringBuffer levelStr = new StringBuffer();
        for (int intLevel = 0; intLevel < level; intLevel++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

    /**
     * 判断是否为json字符串
     * @param json
     * @return
     */
    public static boolean isJson(String json) {
        try {
            // Only a JSON object counts. An array string, or any input that makes the constructor
            // throw, gives false.
            JSONObject jsonObject = new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static HashMap<String, Object> jsonStrToMap(String json) {
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        // An empty string gives an empty map without parsing, while null throws
        // NullPointerException here.
        if (!json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                for (Iterator it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next().toString();
                    paramsHashMap.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                // After the error is logged, the returned map holds whatever entries were added
                // before it.
                LogUtils.e(e.toString());
            }
        }
        return paramsHashMap;
    }

}

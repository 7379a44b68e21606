/*
 * Reads typed values from a JSONObject, returning the caller's default when the key is absent.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import org.json.JSONObject;

public class JsonHelper {
    public static String getStringNotNull(JSONObject jsonObject,String key,String def) throws Exception{
        // The default covers only a missing key. A present value that cannot be converted makes
        // the getter throw JSONException, which propagates to the caller.
        if (jsonObject.has(key))
        return jsonObject.getString(key);
        return def;
    }
    public static int getIntNotNull(JSONObject jsonObject,String key,int def) throws Exception{
        if (jsonObject.has(key))
            return jsonObject.getInt(key);
        return def;
    }
    public static boolean getBooleanNoNull(JSONObject jsonObject,String key,boolean def) throws Exception{
        if (jsonObject.has(key))
            return jsonObject.getBoolean(key);
        return def;
    }
}

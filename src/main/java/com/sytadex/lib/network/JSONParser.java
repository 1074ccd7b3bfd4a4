package com.sytadex.lib.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the top level of a JSON object into a map of strings, in the object's key order.
 */
public class JSONParser {

    public static Map<String, String> parseOne(String json) throws JSONException {
        return parseOne(new JSONObject(json));
    }

    public static Map<String, String> parseOne(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}

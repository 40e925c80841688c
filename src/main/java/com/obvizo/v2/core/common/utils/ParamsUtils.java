package com.obvizo.v2.core.common.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns JSON request parameters into a flat map of texts.
 */
public class ParamsUtils {

    /** The JSON object's members as text (null for a null object). */
    public static Map<String, String> getMapFromJSONObjectParams(JSONObject params) {
        if (params == null)
            return null;
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A number 3 gives "3", a JSON null gives "null" and a nested object gives its JSON
            // text; the HashMap keeps no order.
            map.put(key, String.valueOf(params.opt(key)));
        }
        return map;
    }
}

package com.talratix.voicesdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the dictation engine's result JSON: {"ws":[{"cw":[{"w":"word"},...]},...]}; the first
 * candidate of each word slot, joined.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        if (json == null) {
            return ret.toString();
        }
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return ret.toString();
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                if (items != null && items.length() > 0) {
                    ret.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}

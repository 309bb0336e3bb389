package com.renbenix.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON conversion for the Java and Kotlin callers, on Gson.
 * Null or blank text gives null; text that is not valid JSON for the type throws
 * com.google.gson.JsonSyntaxException, which the callers catch where they need to.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Object to JSON text; a null object gives null.
     */
    public static String objectToJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return gson.toJson(obj);
    }

    /**
     * JSON text to a bean of the given class.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    /**
     * JSON array text to a list; type is the list type, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType().
     */
    public static <T> List<T> jsonToList(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}

/*
 * Merges two Gson objects into a new deep copy and leaves both inputs unchanged.
 */
package com.renbenix.obtenix.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class GsonHelper {

    /**
     * 合并本质就是在一个原先的Json对象上再加上或者添加一些原先没有的属性
     * 如果key相同，json2的值替换json1
     */
    public JsonObject mergeJson(JsonObject json1, JsonObject json2) {

        // 如果任意两个json有一个为空
        if (json1 == null) {
            return json2.deepCopy();
        } else if (json2 == null) {
            return json1.deepCopy();
        }


        JsonObject jsonMerged = json1.deepCopy();

        // Keys from json2 overwrite those in json1: merging {"a":1,"b":2} with {"b":3} gives
        // {"a":1,"b":3}. A nested object under a shared key is replaced whole, not merged.
        for (Map.Entry<String, JsonElement> entry2 : json2.entrySet())
            jsonMerged.add(entry2.getKey(), entry2.getValue().deepCopy());

        return jsonMerged;
    }

}

package com.renbenix.obtenix.config.subjson;

public interface IOemExtraHardwareInfoJsonFields {
    String KEY_FILED_SEPARATOR = "fieldSeparator"; //字符串 例如 : / \n  等

    String KEY_INFO_PAIRS = "infoPairs"; //信息对 数组格式  包含 {"name":"xxxxxx", "value":"xxxxxxx"} 格式

    /**
     * These two keys are read inside each object of the infoPairs array, not at the top level.
     */
    String KEY_INFO_PAIR_KEY = "name"; // infoPairs::infoPair::key

    String KEY_INFO_PAIR_VALUE = "value";// infoPairs::infoPair::value

//    fieldSeparator: /

//infoPairs: [{"name":"AAAAAAAAAAAAAAAAAAA", "value":"BBBBBBBBBBBBBBBBBBB BBBB   BBBBBB BBBB"}, {"name":"RRRRRRR", "value":"aaaaaaaaaaaaaa"}]
}

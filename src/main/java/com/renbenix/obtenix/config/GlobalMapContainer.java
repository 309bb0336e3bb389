/*
 * Eagerly built singleton holding one concurrent, string-keyed map. Callers read and write that
 * map directly through getGlobalMap, so every holder sees the same entries.
 */
package com.renbenix.obtenix.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalMapContainer {
    private static final GlobalMapContainer instance = new GlobalMapContainer();
    private  Map<String, Object> global_varsMap = new ConcurrentHashMap<>();


    private GlobalMapContainer() {
    }

    public static GlobalMapContainer getInstance() {
        return instance;
    }

    public Map<String, Object> getGlobalMap() {
        return global_varsMap;
    }
}

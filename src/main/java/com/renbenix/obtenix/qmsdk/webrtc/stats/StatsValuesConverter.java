/*
 * Copies a WebRTC StatsReport's name/value pairs into a new HashMap, returning an empty map for a
 * null report or value array; a repeated name keeps its last value.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.StatsReport;

public class StatsValuesConverter {

    public Map<String, String> getStatsValuesAsMap(StatsReport report) {

        Map<String, String> statsValuesMap = new HashMap<String, String>();

        if (report == null || report.values == null)
            return statsValuesMap;

        for (StatsReport.Value value : report.values)
            statsValuesMap.put(value.name, value.value);

        return statsValuesMap;

    }

}

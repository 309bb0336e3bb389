/*
 * Persists inspection results, their save time and an employee id in PreferenceUtil, with each key
 * suffixed by a stage tag so that separate test stages keep separate records. Results are stored
 * as Gson JSON of the whole list, and saveResults also stamps the current time. The load methods
 * read back the same tagged keys and return null, 0 or an empty string when nothing was saved.
 */
package com.renbenix.obtenix.factorymode.inspectresult;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.obtenix.factorymode.inspectmodel.InspectModel;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

import java.util.List;

public class ResultSummaryStorage {
    private static final ResultSummaryStorage ourInstance = new ResultSummaryStorage();
    private static final String KEY_PREF_QM_INSPECT_RESULT_SUMMARY = "qm.pref.inspectresultsummary";
    private static final String KEY_PREF_QM_INSPECT_RESULT_SUMMARY_TIMESTAMP = "qm.pref.inspectresultsummary.timestamp";//时间戳
    private static final String KEY_PREF_QM_INSPECT_RESULT_SUMMARY_EMPLOYEEID = "qm.pref.inspectresultsummary.employeeid";

    public static ResultSummaryStorage getInstance() {
        return ourInstance;
    }

    private ResultSummaryStorage() {
    }

    public void saveResultsAndEmployeeId(List<InspectModel> results, String employeeId, String testStateTag) {
        saveResults(results, testStateTag);
        PreferenceUtil.getInstance().setString(wrapKeyWithStage(KEY_PREF_QM_INSPECT_RESULT_SUMMARY_EMPLOYEEID, testStateTag), employeeId);
    }

    public void saveResults(List<InspectModel> results, String testStateTag) {
        // A null list is stored as an empty string, which loadResults reads back as null; the
        // timestamp is still updated.
        String json = "";
        if (results != null) {
            Gson gson = new Gson();
            json = gson.toJson(results);
        }
        PreferenceUtil.getInstance().setString(wrapKeyWithStage(KEY_PREF_QM_INSPECT_RESULT_SUMMARY, testStateTag), json);
        PreferenceUtil.getInstance().setLong(wrapKeyWithStage(KEY_PREF_QM_INSPECT_RESULT_SUMMARY_TIMESTAMP, testStateTag), System.currentTimeMillis());//保存时记录当前时间戳
    }

    public List<InspectModel> loadResults(String testStateTag) {
        List<InspectModel> results = null;
        String json = PreferenceUtil.getInstance().getString(wrapKeyWithStage(KEY_PREF_QM_INSPECT_RESULT_SUMMARY, testStateTag), "");
        // An empty value means nothing was saved or a null list was saved; null is returned rather
        // than an empty list, so callers must check for it.
        if (TextUtils.isEmpty(json)) {
            return results;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // InspectModel objects instead of generic maps.
        results = gson.fromJson(json, new TypeToken<List<InspectModel>>() {
        }.getType());
        return results;
    }

    public long loadTimeStamp(String testStateTag) {
        return PreferenceUtil.getInstance().getLong(wrapKeyWithStage(KEY_PREF_QM_INSPECT_RESULT_SUMMARY_TIMESTAMP, testStateTag), 0);//取回上次保存的时间戳
    }

    public String loadEmployeeId(String testStateTag) {
        return PreferenceUtil.getInstance().getString(wrapKeyWithStage(KEY_PREF_QM_INSPECT_RESULT_SUMMARY_EMPLOYEEID, testStateTag), "");
    }

    private String wrapKeyWithStage(String key, String testStateTag) {
        // Example: the tag "final" turns the results key into
        // "qm.pref.inspectresultsummary.final"; a null tag gives the suffix "null".
        return key + "." + testStateTag;
    }


}

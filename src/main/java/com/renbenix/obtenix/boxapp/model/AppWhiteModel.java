/*
 * Holds a parsed whitelist document: a list of groups, a name for the whole-app group, and the
 * flat record list in result, which is what BoxAppInfoHelper reads. There are no defaults, so any
 * field never set stays null.
 */
package com.renbenix.obtenix.boxapp.model;

import java.util.List;

public class AppWhiteModel {
    private List<AppWhiteGroup> appWhiteGroupList;
    private String wholeAppGroupName;
    private List<AppWhiteRecord> result;

    public List<AppWhiteGroup> getAppWhiteGroupList() {
        return appWhiteGroupList;
    }

    public List<AppWhiteRecord> getResult() {
        return result;
    }

    public String getWholeAppGroupName() {
        return wholeAppGroupName;
    }

    public void setAppWhiteGroupList(List<AppWhiteGroup> appWhiteGroupList) {
        this.appWhiteGroupList = appWhiteGroupList;
    }

    public void setResult(List<AppWhiteRecord> result) {
        this.result = result;
    }

    public void setWholeAppGroupName(String wholeAppGroupName) {
        this.wholeAppGroupName = wholeAppGroupName;
    }
}

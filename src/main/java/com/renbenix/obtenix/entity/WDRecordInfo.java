/*
 * Wraps a list of WDRecordBean entries that starts empty rather than null; the setter can still
 * replace it with null.
 */
package com.renbenix.obtenix.entity;

import java.util.ArrayList;
import java.util.List;

public class WDRecordInfo {
    private List<WDRecordBean> wdRecordList = new ArrayList<WDRecordBean>();

    public List<WDRecordBean> getWdRecordList() {
        return wdRecordList;
    }

    public void setWdRecordList(List<WDRecordBean> wdRecordList) {
        this.wdRecordList = wdRecordList;
    }
}

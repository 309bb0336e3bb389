package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 检查报告（保健档案页保存的一份）。
 */
public class InspectionReportList {
    private List<InspectionReportBean.ResultBean> list;

    public List<InspectionReportBean.ResultBean> getList() {
        return list;
    }

    public void setList(List<InspectionReportBean.ResultBean> list) {
        this.list = list;
    }

}

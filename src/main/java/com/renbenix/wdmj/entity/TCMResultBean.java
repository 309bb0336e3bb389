package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 提交中医体质问卷后的报告：编号、日期和各体质的结果。
 */
public class TCMResultBean {
    private String reportCode;
    private String reportDate;
    private List<ConstitutionResultBean> resultList;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public List<ConstitutionResultBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ConstitutionResultBean> resultList) {
        this.resultList = resultList;
    }

}

package com.renbenix.wdmj.entity;

/**
 * 提交生活方式问卷后的评估报告：编号、日期、五项得分和建议。
 */
public class LifeWayBean {
    private String reportCode;
    private String reportDate;
    private int smzt;
    private int ysxg;
    private int shxw;
    private int xlzt;
    private int ydxg;
    private String recommend;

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

    public int getSmzt() {
        return smzt;
    }

    public void setSmzt(int smzt) {
        this.smzt = smzt;
    }

    public int getYsxg() {
        return ysxg;
    }

    public void setYsxg(int ysxg) {
        this.ysxg = ysxg;
    }

    public int getShxw() {
        return shxw;
    }

    public void setShxw(int shxw) {
        this.shxw = shxw;
    }

    public int getXlzt() {
        return xlzt;
    }

    public void setXlzt(int xlzt) {
        this.xlzt = xlzt;
    }

    public int getYdxg() {
        return ydxg;
    }

    public void setYdxg(int ydxg) {
        this.ydxg = ydxg;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

}

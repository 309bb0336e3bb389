package com.renbenix.wdmj.entity;

/**
 * 排班表的一天：日期 MM/dd、星期、是否出诊、上午和下午可约（am/pm，空为不可约）、排班 id 和就诊日期。
 */
public class DoctorTimeBean {
    private String timeName;
    private String week;
    private String iswork;
    private String am;
    private String pm;
    private int schedulId;
    private String serviceDate;

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getIswork() {
        return iswork;
    }

    public void setIswork(String iswork) {
        this.iswork = iswork;
    }

    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public int getSchedulId() {
        return schedulId;
    }

    public void setSchedulId(int schedulId) {
        this.schedulId = schedulId;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

}

package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 医生制定的监测计划：状态（1 为执行中）、制定日期 yyyy-MM-dd 和各项测量安排。
 */
public class MonitorPlan {
    private int status;
    private String planMakeDate;
    private String planMakeDoctor;
    private List<PlanMakeListBean> planMakeList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPlanMakeDate() {
        return planMakeDate;
    }

    public void setPlanMakeDate(String planMakeDate) {
        this.planMakeDate = planMakeDate;
    }

    public String getPlanMakeDoctor() {
        return planMakeDoctor;
    }

    public void setPlanMakeDoctor(String planMakeDoctor) {
        this.planMakeDoctor = planMakeDoctor;
    }

    public List<PlanMakeListBean> getPlanMakeList() {
        return planMakeList;
    }

    public void setPlanMakeList(List<PlanMakeListBean> planMakeList) {
        this.planMakeList = planMakeList;
    }

    /** 一项测量安排：类型（1 血压，其余血糖）、周期、周期单位和次数，如 “每 1 天 2 次”。 */
    public static class PlanMakeListBean {
        private String messureType;
        private String messurePeriod;
        private String messurePeriodSpan;
        private String messureTime;

        public String getMessureType() {
            return messureType;
        }

        public void setMessureType(String messureType) {
            this.messureType = messureType;
        }

        public String getMessurePeriod() {
            return messurePeriod;
        }

        public void setMessurePeriod(String messurePeriod) {
            this.messurePeriod = messurePeriod;
        }

        public String getMessurePeriodSpan() {
            return messurePeriodSpan;
        }

        public void setMessurePeriodSpan(String messurePeriodSpan) {
            this.messurePeriodSpan = messurePeriodSpan;
        }

        public String getMessureTime() {
            return messureTime;
        }

        public void setMessureTime(String messureTime) {
            this.messureTime = messureTime;
        }

    }

}

package com.renbenix.wdmj.entity;

/**
 * 一次血糖测量：时间 yyyyMMddTHHmmss，测量类型（00 餐后、01 空腹、02 随机）和血糖值（mmol/L）。
 */
public class BloodGlucoseIndexBean {
    private String checkTime;
    private BloodGlucoseBean bloodGlucose;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public BloodGlucoseBean getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(BloodGlucoseBean bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    /** 测量类型和血糖值。 */
    public static class BloodGlucoseBean {
        private CodeNameBean checkType;
        private IndexValueBean glucose;

        public CodeNameBean getCheckType() {
            return checkType;
        }

        public void setCheckType(CodeNameBean checkType) {
            this.checkType = checkType;
        }

        public IndexValueBean getGlucose() {
            return glucose;
        }

        public void setGlucose(IndexValueBean glucose) {
            this.glucose = glucose;
        }

    }

}

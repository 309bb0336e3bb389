package com.renbenix.wdmj.entity;

/**
 * 一次体重测量：时间 yyyyMMddTHHmmss，体重和 BMI。
 */
public class BodyMassBean {
    private String checkTime;
    private BodyMassIndexBean bodyMassIndex;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public BodyMassIndexBean getBodyMassIndex() {
        return bodyMassIndex;
    }

    public void setBodyMassIndex(BodyMassIndexBean bodyMassIndex) {
        this.bodyMassIndex = bodyMassIndex;
    }

    /** 体重（kg）和 BMI。 */
    public static class BodyMassIndexBean {
        private IndexValueBean weight;
        private IndexValueBean bmi;

        public IndexValueBean getWeight() {
            return weight;
        }

        public void setWeight(IndexValueBean weight) {
            this.weight = weight;
        }

        public IndexValueBean getBmi() {
            return bmi;
        }

        public void setBmi(IndexValueBean bmi) {
            this.bmi = bmi;
        }

    }

}

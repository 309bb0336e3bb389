package com.renbenix.wdmj.entity;

/**
 * 一次血压测量：时间 yyyyMMddTHHmmss，收缩压和舒张压（mmHg）。
 */
public class BloodPressureIndexBean {
    private String checkTime;
    private BloodPressureBean bloodPressure;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public BloodPressureBean getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(BloodPressureBean bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    /** 收缩压和舒张压。 */
    public static class BloodPressureBean {
        private IndexValueBean systolic;
        private IndexValueBean diastolic;

        public IndexValueBean getSystolic() {
            return systolic;
        }

        public void setSystolic(IndexValueBean systolic) {
            this.systolic = systolic;
        }

        public IndexValueBean getDiastolic() {
            return diastolic;
        }

        public void setDiastolic(IndexValueBean diastolic) {
            this.diastolic = diastolic;
        }

    }

}

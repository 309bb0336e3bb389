package com.renbenix.wdmj.entity;

/**
 * 一次血氧测量：时间 yyyyMMddTHHmmss，血氧饱和度（%）。
 */
public class BloodOxygenIndexBean {
    private String checkTime;
    private BloodOxygenBean bloodOxygen;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public BloodOxygenBean getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(BloodOxygenBean bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    /** 血氧饱和度。 */
    public static class BloodOxygenBean {
        private IndexValueBean oxygenSaturation;

        public IndexValueBean getOxygenSaturation() {
            return oxygenSaturation;
        }

        public void setOxygenSaturation(IndexValueBean oxygenSaturation) {
            this.oxygenSaturation = oxygenSaturation;
        }

    }

}

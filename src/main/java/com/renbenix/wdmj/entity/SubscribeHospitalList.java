package com.renbenix.wdmj.entity;

/**
 * 可预约的医院。
 */
public class SubscribeHospitalList {
    private String hospitalCode;
    private String hospitalName;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

}

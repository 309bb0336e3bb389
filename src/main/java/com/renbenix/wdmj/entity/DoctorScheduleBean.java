package com.renbenix.wdmj.entity;

/**
 * 医生的一个排班：id、日期 yyyy-MM-dd、上午或下午（am/pm）和剩余号数。
 */
public class DoctorScheduleBean {
    private int schedulId;
    private String reserveDate;
    private String partCode;
    private int remianCount;

    public int getSchedulId() {
        return schedulId;
    }

    public void setSchedulId(int schedulId) {
        this.schedulId = schedulId;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public int getRemianCount() {
        return remianCount;
    }

    public void setRemianCount(int remianCount) {
        this.remianCount = remianCount;
    }

}

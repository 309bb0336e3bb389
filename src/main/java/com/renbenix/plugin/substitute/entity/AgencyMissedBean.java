/*
 * Holds one missed-call record: the callee's uid and name, an integer reason code, and start and
 * end times, all reached through plain getters and setters.
 */
package com.renbenix.plugin.substitute.entity;

import java.util.Date;

public class AgencyMissedBean {



    public AgencyMissedBean() {

    }

    /**
     * Only the two times are set here, so calleeUid and missedReasonType stay 0 and calleeName
     * stays null until their setters run.
     */
    public AgencyMissedBean(Date startTime, Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }


    private long calleeUid;//被叫uid
    private String calleeName;//被叫姓名(备注名)
    private int missedReasonType;//未接原因
    private Date startTime;//开始时间
    private Date endTime;//结束时间

    public long getCalleeUid() {
        return calleeUid;
    }

    public void setCalleeUid(long calleeUid) {
        this.calleeUid = calleeUid;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public int getMissedReasonType() {
        return missedReasonType;
    }

    public void setMissedReasonType(int missedReasonType) {
        this.missedReasonType = missedReasonType;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * The Date is stored as given, not copied, so later changes to the caller's object show up
     * here.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }


}

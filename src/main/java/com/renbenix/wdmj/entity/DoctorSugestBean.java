package com.renbenix.wdmj.entity;

/**
 * 医生对一次异常体征的干预：医生、测量类型、处理时间、症状和处理意见。
 */
public class DoctorSugestBean {
    private String interventionDoctor;
    private String messureType;
    private String interventionTime;
    private String symptomatic;
    private String interventionDetail;

    public String getInterventionDoctor() {
        return interventionDoctor;
    }

    public void setInterventionDoctor(String interventionDoctor) {
        this.interventionDoctor = interventionDoctor;
    }

    public String getMessureType() {
        return messureType;
    }

    public void setMessureType(String messureType) {
        this.messureType = messureType;
    }

    public String getInterventionTime() {
        return interventionTime;
    }

    public void setInterventionTime(String interventionTime) {
        this.interventionTime = interventionTime;
    }

    public String getSymptomatic() {
        return symptomatic;
    }

    public void setSymptomatic(String symptomatic) {
        this.symptomatic = symptomatic;
    }

    public String getInterventionDetail() {
        return interventionDetail;
    }

    public void setInterventionDetail(String interventionDetail) {
        this.interventionDetail = interventionDetail;
    }

}

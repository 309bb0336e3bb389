package com.renbenix.wdmj.entity;

/**
 * 一种体质的评估结果，如 “气虚质:倾向是”。
 */
public class ConstitutionResultBean {
    private String constitutionCode;
    private String constitutionName;
    private String result;

    public String getConstitutionCode() {
        return constitutionCode;
    }

    public void setConstitutionCode(String constitutionCode) {
        this.constitutionCode = constitutionCode;
    }

    public String getConstitutionName() {
        return constitutionName;
    }

    public void setConstitutionName(String constitutionName) {
        this.constitutionName = constitutionName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}

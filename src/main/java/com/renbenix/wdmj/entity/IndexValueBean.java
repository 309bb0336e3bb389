package com.renbenix.wdmj.entity;

/**
 * 一个测量值及其单位。
 */
public class IndexValueBean {
    private double value;
    private String unit;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}

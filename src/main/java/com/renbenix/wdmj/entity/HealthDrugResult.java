package com.renbenix.wdmj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一医院同一次开方的药品。
 */
public class HealthDrugResult {
    private String name;
    private String time;
    private List<String> drugnames = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getDrugnames() {
        return drugnames;
    }

    public void setDrugnames(List<String> drugnames) {
        this.drugnames = drugnames;
    }

}

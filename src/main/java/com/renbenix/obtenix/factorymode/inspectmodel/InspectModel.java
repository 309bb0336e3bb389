package com.renbenix.obtenix.factorymode.inspectmodel;

/**
 * 一项出厂检测的结果：序号、名称、检测结果（ResultType.OK / ResultType.NOK，未测为空）。
 */
public class InspectModel {
    private int index;
    private String name;
    private String checkResult;

    public InspectModel() {
    }

    public InspectModel(int index, String name, String checkResult) {
        this.index = index;
        this.name = name;
        this.checkResult = checkResult;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }
}

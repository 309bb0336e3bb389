package com.renbenix.wdmj.entity;

/**
 * 一个代码及其名称，如血糖测量类型 01 空腹。
 */
public class CodeNameBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

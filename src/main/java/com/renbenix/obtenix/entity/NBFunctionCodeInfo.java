/*
 * Holds one function code with its int type and a free-form option string, exposed through plain
 * getters and setters with no validation.
 */
package com.renbenix.obtenix.entity;

/*******************************************************************************
 * PURPOSE : 新绑定二维码：展示并报备二维码所产生的功能码
 *******************************************************************************/
@SuppressWarnings("serial")
public class NBFunctionCodeInfo {
    /**
     * Primitive, so an unset type reads as 0 while the two strings stay null.
     */
    private int codeType;
    private String functionCode;
    private String option;

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

}

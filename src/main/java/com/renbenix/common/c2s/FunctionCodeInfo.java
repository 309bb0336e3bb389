package com.renbenix.common.c2s;

/**
 * Function code sent with /app/user/functioncodesubmit under the key "codeinfo" (codeType 2:
 * bind a device by its number), and the code returned by /app/user/functioncoderequest.
 */
public class FunctionCodeInfo {

    private int codeType;
    private String functionCode;

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}

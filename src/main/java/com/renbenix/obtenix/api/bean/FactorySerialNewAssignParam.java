/*
 * Request body holding one field: the serial number the caller expects to be assigned.
 */
package com.renbenix.obtenix.api.bean;

public class FactorySerialNewAssignParam {
    String expectedSerialNum;

    public String getExpectedSerialNum() {
        return expectedSerialNum;
    }

    public void setExpectedSerialNum(String expectedSerialNum) {
        this.expectedSerialNum = expectedSerialNum;
    }
}
